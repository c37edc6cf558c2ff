/*
 * Checks the main screen's first and later launches and its pause and resume. After Host.start it
 * reads views, shared preferences and the static CameraManager.camera. Each test's screen is
 * closed in close.
 */
package com.miritec.android.ScouterLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private ActivityController<ScouterActivity> controller;

	@After
	public void close() {
		Host.close(controller);
	}

	private String label() {
		return ((TextView) controller.get().findViewById(R.id.tv_detection_mode)).getText().toString();
	}

	@Test
	public void launchShowsMainScreenAndFirstRunDialogOnce() {
		controller = Host.start();
		ScouterActivity activity = controller.get();
		assertTrue(((ViewGroup) activity.findViewById(R.id.ads_admob)).getChildAt(0) instanceof AdView);
		assertEquals(activity.getString(R.string.detection_mode) + "OFF", label());
		assertNotNull(CameraManager.camera);
		assertTrue(shadowOf(CameraManager.camera).isPreviewing());

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The first run is expected to store version 1.90 exactly (delta 0) alongside showing the
		// dialog.
		assertEquals(1.90F, activity.getSharedPreferences("Scouter", Context.MODE_PRIVATE)
				.getFloat("version", 0), 0);

		// The second run, with detection stored on, shows no dialog and labels it ON.
		dialog.dismiss();
		// Destroyed by hand so the second start is a fresh run; the later close then tears down
		// only the new controller.
		controller.pause().stop().destroy();
		RuntimeEnvironment.getApplication().getSharedPreferences("Scouter", Context.MODE_PRIVATE)
				.edit().putBoolean("Detect", true).commit();
		controller = Host.start();
		assertEquals(activity.getString(R.string.detection_mode) + "ON", label());
		// The latest dialog is still the first one, so no new dialog was made.
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void pauseReleasesAndResumeBringsBack() {
		controller = Host.start();
		ScouterActivity activity = controller.get();
		// Kept to prove that resume builds a new sound pool rather than reusing this one.
		Object sounds = ReflectionHelpers.getField(activity, "soundPool");

		controller.pause();
		assertNull(CameraManager.camera);
		assertNull(activity.mp);

		controller.resume();
		// Resume alone does not fire the surface callbacks here, so they are fired again to bring
		// the camera back.
		Host.surfaceShown(activity);
		assertNotNull(activity.mp);
		assertNotSame(sounds, ReflectionHelpers.getField(activity, "soundPool"));
		assertTrue(shadowOf(CameraManager.camera).isPreviewing());
	}
}

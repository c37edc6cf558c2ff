/*
 * Checks how the app opens, sizes, starts and releases the camera around the main screen's preview
 * surface, firing SurfaceHolder callbacks by hand through Robolectric's fake holder. Each test
 * starts the screen with Host.start, which already fires surfaceCreated and surfaceChanged. It
 * then reads the static CameraManager.camera and the CameraView sizes. FailingCamera is swapped in
 * through @Config where a test needs faults.
 */
package com.miritec.android.ScouterLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	private ActivityController<ScouterActivity> controller;

	@After
	public void close() {
		// The flags are static and would leak into later tests; clearing them first also lets this
		// teardown's stopPreview run normally.
		FailingCamera.parameterFaults = 0;
		FailingCamera.openFails = FailingCamera.stopFails = false;
		Host.close(controller);
	}

	@Test
	public void surfaceOpensPreviewsAndReleasesCamera() {
		controller = Host.start();
		CameraView view = Host.cameraView(controller.get());
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		Camera camera = CameraManager.camera;
		assertSame(holder, shadowOf(camera).getPreviewDisplay());
		// 320x470 matches no listed ratio (320x240, 640x480): the closest height wins.
		assertEquals(320, CameraView.width);
		assertEquals(470, CameraView.height);
		// 470 is 10 from 480 but 230 from 240, hence 640x480.
		Camera.Size size = camera.getParameters().getPreviewSize();
		assertEquals(640, size.width);
		assertEquals(480, size.height);
		assertTrue(shadowOf(camera).isPreviewing());

		// Destroying the surface should release the camera and clear the field; the local keeps
		// the camera for the checks below.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		assertNull(CameraManager.camera);
		assertTrue(shadowOf(camera).isReleased());
	}

	/**
	 * Replaces the supported sizes with the given width, height pairs (none when empty), sets the
	 * view size the app compares against, and fires surfaceChanged at 300x200 so the app picks
	 * again. It relies on the shadow camera returning one Parameters object, so the list edited
	 * here is the one the app reads.
	 */
	private Camera.Size chosen(ShadowSurfaceView.FakeSurfaceHolder holder, int viewWidth,
			int viewHeight, int... sizes) {
		Camera.Parameters parameters = CameraManager.camera.getParameters();
		ShadowCamera.ShadowParameters shadow = Shadow.extract(parameters);
		shadow.initSupportedPreviewSizes();
		for (int i = 0; i < sizes.length; i += 2) {
			shadow.addSupportedPreviewSize(sizes[i], sizes[i + 1]);
		}
		CameraView.width = viewWidth;
		CameraView.height = viewHeight;
		holder.emitSurfaceChanged(PixelFormat.OPAQUE, 300, 200);
		return CameraManager.camera.getParameters().getPreviewSize();
	}

	@Test
	public void previewSizeChoice() {
		controller = Host.start();
		ShadowSurfaceView.FakeSurfaceHolder holder =
				shadowOf(Host.cameraView(controller.get())).getFakeSurfaceHolder();

		// Ratio first: 800x480 over 640x480 of the same height.
		Camera.Size size = chosen(holder, 800, 480, 640, 480, 800, 480, 176, 144);
		// 800x480 is 5:3 like the view and 640x480 is 4:3, so 800 wins at equal height.
		assertEquals(800, size.width);
		// Among matching ratios, the closest height: 1280x720 for a 960x540 view, not 640x480.
		size = chosen(holder, 960, 540, 1920, 1080, 640, 480, 1280, 720);
		// Both 16:9 sizes match the ratio; 720 misses 540 by 180, while 1080 misses it by 540.
		assertEquals(1280, size.width);
		assertEquals(720, size.height);
		// No sizes listed: the raw surface size.
		size = chosen(holder, 960, 540);
		assertEquals(300, size.width);
		assertEquals(200, size.height);
		assertNull(CameraManager.previewSize);
		// "IsSupportedSizeError" stored: the raw surface size, though sizes are listed.
		ScouterActivity.prefs.edit().putBoolean("IsSupportedSizeError", true).commit();
		// The listed 800x480 fits the view exactly, so a 300 width shows the flag overriding it.
		size = chosen(holder, 800, 480, 800, 480);
		assertEquals(300, size.width);
		assertTrue(shadowOf(CameraManager.camera).isPreviewing());
	}

	@Test
	public void searchPressedAgainStopsAndResets() {
		controller = Host.start();
		ScouterActivity activity = controller.get();
		Host.scan(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_serch_value).getVisibility());

		activity.findViewById(R.id.frame_view2).performClick();
		assertFalse(shadowOf(CameraManager.camera).isPreviewing());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_serch_value).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.save).getVisibility());
	}

	@Test
	@Config(shadows = FailingCamera.class)
	public void cameraThatFailsToStopIsStillReleased() {
		controller = Host.start();
		Camera camera = CameraManager.camera;
		FailingCamera.stopFails = true;
		// Closed inside the test so the flag is still set; the controller is then nulled so close
		// does not tear down twice.
		Host.close(controller);
		assertNull(CameraManager.camera);
		assertTrue(shadowOf(camera).isReleased());
		assertTrue(controller.get().isFinishing());
		controller = null;
	}

	@Test
	@Config(shadows = FailingCamera.class)
	public void parameterFailureReopensCameraOnTheSurface() {
		// Set before start, so the first setParameters inside Host.start throws and the app must
		// reopen the camera.
		FailingCamera.parameterFaults = 1;
		controller = Host.start();
		ShadowSurfaceView.FakeSurfaceHolder holder =
				shadowOf(Host.cameraView(controller.get())).getFakeSurfaceHolder();
		assertSame(holder, shadowOf(CameraManager.camera).getPreviewDisplay());
		assertTrue(shadowOf(CameraManager.camera).isPreviewing());
		assertFalse(controller.get().isFinishing());

		// The reopen fails too: the camera is let go and the screen closes.
		FailingCamera.parameterFaults = 1;
		FailingCamera.openFails = true;
		holder.emitSurfaceChanged(PixelFormat.OPAQUE, 320, 470);
		assertNull(CameraManager.camera);
		assertTrue(controller.get().isFinishing());
	}
}

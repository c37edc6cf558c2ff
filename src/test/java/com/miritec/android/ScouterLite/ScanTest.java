/*
 * Checks what one scan shows and draws with face detection off and on, plus the app's NV21
 * decoding and the spread of its random power. FaceShadow decides how many faces the detector
 * finds. start stores the detection switch and a 500 power limit before Host.start, and Host.scan
 * delivers one grey frame. The tests then read text views, visibilities, and private fields such
 * as pictureBitmap through reflection.
 */
package com.miritec.android.ScouterLite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FaceShadow.class)
public class ScanTest {

	private ActivityController<ScouterActivity> controller;

	@After
	public void close() {
		Host.close(controller);
	}

	private ScouterActivity start(boolean detect) {
		RuntimeEnvironment.getApplication().getSharedPreferences("Scouter", Context.MODE_PRIVATE)
				.edit().putBoolean("Detect", detect).putString("Max_Power_Limit", "500").commit();
		controller = Host.start();
		return controller.get();
	}

	private static String text(ScouterActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Bitmap picture(ScouterActivity activity) {
		return ReflectionHelpers.getField(activity, "pictureBitmap");
	}

	/**
	 * The picture keeps the grey frame (130 decoded, 132, 130, 132 in RGB_565) below the overlays
	 * and carries the paint's yellow text.
	 */
	private static void assertDrawn(Bitmap picture) {
		// A point 5 pixels in from the bottom-left corner, where no overlay is expected.
		assertEquals(Color.rgb(132, 130, 132), picture.getPixel(5, picture.getHeight() - 5));
		int yellow = 0;
		for (int x = 0; x < picture.getWidth(); x++) {
			for (int y = 0; y < picture.getHeight(); y++) {
				// Exact matches only, so more than 10 pure yellow pixels show that text was drawn.
				yellow += picture.getPixel(x, y) == Color.YELLOW ? 1 : 0;
			}
		}
		assertTrue(yellow > 10);
	}

	@Test
	public void detectionOffShowsOneValue() {
		ScouterActivity activity = start(false);
		Host.scan(activity);
		assertTrue(Integer.parseInt(text(activity, R.id.tv_search_value)) <= 500);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_serch_value).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.save).getVisibility());
		assertDrawn(picture(activity));
	}

	@Test
	public void detectionOnShowsValuePerFace() {
		// Set before start so the detector returns two faces during the scan; Host.close sets it
		// back to 0.
		FaceShadow.faces = 2;
		ScouterActivity activity = start(true);
		Host.scan(activity);
		assertTrue(Integer.parseInt(text(activity, R.id.fighting_power1)) <= 500);
		assertTrue(Integer.parseInt(text(activity, R.id.fighting_power2)) <= 500);
		// The third slot stays empty and its symbol stays hidden.
		assertEquals("", text(activity, R.id.fighting_power3));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sinbol_set1).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sinbol_set2).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.sinbol_set3).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.save).getVisibility());
		assertDrawn(picture(activity));
	}

	@Test
	public void detectionOnWithoutFaceSaysUnrecognised() {
		// FaceShadow.faces is 0 here, so the scan finds no face.
		ScouterActivity activity = start(true);
		Host.scan(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.text_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.save).getVisibility());
		SoundPool sounds = ReflectionHelpers.getField(activity, "soundPool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.ninsiki_hunou));
		// After 2 seconds the message should be gone, the preview stopped, the picture dropped and
		// the screen idle again.
		Host.frames(2000);
		assertEquals(View.GONE, activity.findViewById(R.id.text_layout).getVisibility());
		assertFalse(shadowOf(CameraManager.camera).isPreviewing());
		assertNull(picture(activity));
		assertTrue((Boolean) ReflectionHelpers.getField(activity, "idle"));
	}

	@Test
	public void frameShorterThanRingStillScans() {
		ScouterActivity activity = start(false);
		// Only 160x120 listed: the frame is shorter than the 200-pixel ring.
		ShadowCamera.ShadowParameters sizes = Shadow.extract(CameraManager.camera.getParameters());
		sizes.initSupportedPreviewSizes();
		sizes.addSupportedPreviewSize(160, 120);
		shadowOf(Host.cameraView(activity)).getFakeSurfaceHolder()
				.emitSurfaceChanged(PixelFormat.OPAQUE, 320, 470);
		Host.scan(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_serch_value).getVisibility());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void decodeTurnsNv21IntoRgb() {
		ScouterActivity activity = start(false);
		// 4x2: the left block grey (V = U = 128), the right block red (V 240, U 90).
		byte[] frame = {16, (byte) 235, 81, 81, 16, (byte) 235, 81, 81,
				(byte) 128, (byte) 128, (byte) 240, 90};
		int[] rgb = new int[8];
		// The arguments are the output array, the NV21 bytes, then width and height.
		activity.decode(rgb, frame, 4, 2);
		// Y 16 decodes to black and Y 235 to 254 per channel; the red block keeps only the red
		// channel, at 254.
		int black = 0xFF000000, white = 0xFFFEFEFE, red = 0xFFFE0000;
		assertArrayEquals(new int[] {black, white, red, red, black, white, red, red}, rgb);
	}

	@Test
	public void randomPowerStaysUnderLimitOnBothSidesOfLimitMax() {
		ScouterActivity activity = start(false);
		// A fixed seed makes the 4000 draws repeatable, so the bounds below are stable.
		ReflectionHelpers.setField(activity, "rnd", new Random(7));
		int[] limits = {ScouterActivity.LIMITMAX_POWER, ScouterActivity.LIMITMAX_POWER + 1};
		int[] small = new int[2];
		for (int k = 0; k < 2; k++) {
			ScouterActivity.prefs.edit().putString("Max_Power_Limit", "" + limits[k]).commit();
			for (int i = 0; i < 2000; i++) {
				int power = (Integer) ReflectionHelpers.callInstanceMethod(activity, "randomPower");
				assertTrue(0 <= power && power <= limits[k]);
				// Counts the draws at most a thousandth of the limit.
				small[k] += power <= limits[k] / 1000 ? 1 : 0;
			}
		}
		// Up to LIMITMAX_POWER the smallest range is max / 100; above it, max / 1000 (39%).
		assertTrue(small[0] < 200);
		// 200 of 2000 is 10%; 700 is 35%, under the 39% expected above LIMITMAX_POWER.
		assertTrue(small[1] > 700);
	}
}

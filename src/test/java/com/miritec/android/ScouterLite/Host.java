// The host's part, in test scope: what Android and a device do around the app, for the tests
// and ScouterLauncher. See README.
package com.miritec.android.ScouterLite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

final class Host {

	/**
	 * Replaced by each prepare; SaveTest reads the rows the app inserted.
	 */
	static StandInMediaStore mediaStore;

	/**
	 * Frames at the display's pace, so that a looping animation lasts as long as time runs; the
	 * looping sound's media; a media store; mounted storage with room.
	 */
	static void prepare() {
		// With the Choreographer paused, frame callbacks run only as idle and frames advance the
		// main looper, so tests decide how much animation time passes.
		ShadowChoreographer.setPaused(true);
		Context app = RuntimeEnvironment.getApplication();
		// ShadowMediaPlayer needs media info registered for a data source before playing it; here
		// the sound's resource URI gets a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ app.getPackageName() + "/" + R.raw.sokutei_chu),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		mediaStore = Robolectric.setupContentProvider(StandInMediaStore.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 10000 available blocks of 4096 bytes is about 41 MB, far above the 500 KB a save needs.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
	}

	/** The launcher tapped: the main screen shown, then its preview surface made. */
	static ActivityController<ScouterActivity> start() {
		// prepare comes first so the app finds the media, storage and media store when it is
		// created.
		prepare();
		ActivityController<ScouterActivity> controller =
				Robolectric.buildActivity(ScouterActivity.class).setup();
		idle();
		// Robolectric does not create the surface on its own, so the camera starts only once these
		// callbacks fire.
		surfaceShown(controller.get());
		return controller;
	}

	/** The user leaves the app, if it was started; the detector finds no face again. */
	static void close(ActivityController<ScouterActivity> controller) {
		FaceShadow.faces = 0;
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	static CameraView cameraView(ScouterActivity activity) {
		// The camera view is expected as the first child of preview_layout; anything else fails
		// the cast.
		return (CameraView) ((ViewGroup) activity.findViewById(R.id.preview_layout)).getChildAt(0);
	}

	/** Fires the surface's callbacks as Android does once the screen shows. */
	static void surfaceShown(ScouterActivity activity) {
		CameraView view = cameraView(activity);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.OPAQUE, view.getWidth(), view.getHeight());
	}

	/** An NV21 frame of one colour: a Y plane, then a V,U pair per 2x2 block. */
	static byte[] frame(int width, int height, int y, int u, int v) {
		// Luma takes width*height bytes and chroma half as many: 640x480 gives 307200 + 153600 =
		// 460800.
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, 0, width * height, (byte) y);
		for (int i = width * height; i < frame.length; i += 2) {
			frame[i] = (byte) v;
			frame[i + 1] = (byte) u;
		}
		return frame;
	}

	/** The search button pressed, focus done, one grey frame of the chosen size delivered. */
	static void scan(ScouterActivity activity) {
		activity.findViewById(R.id.frame_view2).performClick();
		Camera camera = CameraManager.camera;
		// Reports autofocus success, then hands the app's preview callback a frame of the preview
		// size the camera is set to.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, 128, 128, 128));
		idle();
	}

	/** One frame's time passes. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	/** Time passes, frame by frame. */
	static void frames(int millis) {
		// Runs one idle per started 16 ms: 500 gives 32 idles, or 512 ms.
		for (int t = 0; t < millis; t += 16) {
			idle();
		}
	}
}

/*
 * Checks the save button after one scan. A successful save should leave a JPEG in the Scouter
 * folder of external storage and a media store row. A save should be refused without storage,
 * without room, or without a writable folder. scanned starts the screen and delivers one grey
 * 640x480 frame, and every test expects the screen to stay open.
 */
package com.miritec.android.ScouterLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

	private ActivityController<ScouterActivity> controller;

	@After
	public void close() {
		Host.close(controller);
	}

	private ScouterActivity scanned() {
		controller = Host.start();
		ScouterActivity activity = controller.get();
		Host.scan(activity);
		return activity;
	}

	@Test
	public void saveStoresJpegAndMediaRow() {
		ScouterActivity activity = scanned();
		activity.findViewById(R.id.save).performClick();

		File[] files = new File(Environment.getExternalStorageDirectory(), "Scouter").listFiles();
		assertEquals(1, files.length);
		Bitmap stored = BitmapFactory.decodeFile(files[0].getPath());
		// The stored image keeps the 640x480 frame size chosen by Host.start.
		assertEquals(640, stored.getWidth());
		assertEquals(480, stored.getHeight());
		assertEquals(1, Host.mediaStore.rows.size());
		// The row's _data column should hold the saved file's path.
		assertEquals(files[0].getPath(), Host.mediaStore.rows.get(0).getAsString("_data"));
		assertEquals("Image Stored!!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void saveRefusesWithoutStorageOrRoom() {
		ScouterActivity activity = scanned();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		activity.findViewById(R.id.save).performClick();
		assertEquals(activity.getString(R.string.No_Mount_Sdcard), ShadowToast.getTextOfLatestToast());

		// The save text slides away; the next scan is a stop press, then a search press.
		Host.frames(500);
		activity.findViewById(R.id.frame_view2).performClick();
		Host.scan(activity);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 100 free blocks of 4096 bytes: 400 KB, under the 500 KB needed.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 100, 100);
		activity.findViewById(R.id.save).performClick();
		assertEquals(activity.getString(R.string.No_Sdcard), ShadowToast.getTextOfLatestToast());

		// listFiles gives null when the path is not a directory, so neither refused save made the
		// folder.
		assertNull(new File(Environment.getExternalStorageDirectory(), "Scouter").listFiles());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void saveThatCannotWriteSaysSo() throws Exception {
		ScouterActivity activity = scanned();
		// A file stands where the Scouter folder goes, so the JPEG cannot be opened.
		File folder = new File(Environment.getExternalStorageDirectory(), "Scouter");
		folder.getParentFile().mkdirs();
		folder.createNewFile();
		activity.findViewById(R.id.save).performClick();
		// Only checks that the success text did not appear; which error text shows is left open.
		assertNotEquals("Image Stored!!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}

// Starts the app in Robolectric, its host here, and writes a PNG of the main screen to
// target/main-screen.png. Not a test: run it with the README's start command.
package com.miritec.android.ScouterLite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScouterLauncher {

	@Test
	public void launch() throws Exception {
		// Host.start makes the main screen with its camera preview running.
		ScouterActivity activity = Host.start().get();
		View screen = activity.getWindow().getDecorView();
		// The decor view's laid-out size sets the image size; createBitmap needs both above zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, and the target folder must
		// already exist.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main screen written to target/main-screen.png");
	}
}

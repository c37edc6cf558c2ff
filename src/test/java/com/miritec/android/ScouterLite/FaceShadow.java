// The device's face detector, the host's part: Robolectric has none. It stands in for
// FaceDetector's two native calls; the real findFaces and the app do the rest.
package com.miritec.android.ScouterLite;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(FaceDetector.class)
public class FaceShadow {

	/** How many faces the next detection finds. */
	static int faces;

	@Implementation
	protected int fft_detect(Bitmap bitmap) {
		return faces;
	}

	/** Face i sits 60 pixels right of face i - 1, eyes 30 pixels apart. */
	@Implementation
	protected void fft_get_face(FaceDetector.Face face, int i) {
		// For i = 0 the midpoint is (40, 60) and for i = 1 it is (100, 60); eye distance and
		// confidence never vary.
		ReflectionHelpers.setField(face, "mMidPointX", 40f + 60 * i);
		ReflectionHelpers.setField(face, "mMidPointY", 60f);
		ReflectionHelpers.setField(face, "mEyesDist", 30f);
		ReflectionHelpers.setField(face, "mConfidence", 0.9f);
	}
}

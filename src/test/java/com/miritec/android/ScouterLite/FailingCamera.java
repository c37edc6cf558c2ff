// A device camera that fails, the host's part: Robolectric's camera, with the faults that a test
// sets.
package com.miritec.android.ScouterLite;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class FailingCamera extends ShadowCamera {

	/** How many setParameters calls throw next; whether open and stopPreview throw. */
	static int parameterFaults;
	static boolean openFails;
	static boolean stopFails;

	@Implementation
	protected static Camera open() {
		if (openFails) {
			throw new RuntimeException("Fail to connect to camera service");
		}
		return ShadowCamera.open();
	}

	@Implementation
	protected void setParameters(Camera.Parameters parameters) {
		// Post-decrement: with parameterFaults at 1, the first call sees 1 and throws, leaving 0,
		// and later calls see 0 or less and pass.
		if (parameterFaults-- > 0) {
			throw new RuntimeException("setParameters failed");
		}
		super.setParameters(parameters);
	}

	@Implementation
	protected void stopPreview() {
		if (stopFails) {
			throw new RuntimeException("stopPreview failed");
		}
		super.stopPreview();
	}
}

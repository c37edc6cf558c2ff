/*
 * A SurfaceView whose holder callbacks drive CameraManager. Surface creation opens the camera, a
 * size change records the dimensions and configures and starts the preview, and destruction
 * releases the camera. onMeasure publishes the measured size in static fields, which
 * configurePreview reads as its target when choosing a supported size.
 */
package com.miritec.android.ScouterLite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
	private Context context;
	public static int width = 0;
	public static int height = 0;	

	public CameraView(Context context) {
		super(context);
		this.context = context;
		initHolder();
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initHolder();
	}

	private void initHolder() {
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		// Push-buffer surfaces are what camera preview needs on older Android versions.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		CameraManager.setPreviewDimensions(width, height);
		CameraManager.configurePreview(holder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		CameraManager.openCamera(holder, context);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		CameraManager.releaseCamera();
	}
}

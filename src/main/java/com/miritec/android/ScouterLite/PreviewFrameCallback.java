/*
 * One-shot frame handler: on the first frame it unregisters itself and passes the bytes to the
 * FrameListener. The size passed is the chosen supported size, or the surface dimensions when no
 * supported size was chosen. Another frame needs a new callback from AutoFocusListener.
 */
package com.miritec.android.ScouterLite;

import android.hardware.Camera;

final class PreviewFrameCallback implements Camera.PreviewCallback {

	
	private FrameListener listener;

	public PreviewFrameCallback(FrameListener listener) 
	{
		this.listener = listener;
	}

	@Override
	public final void onPreviewFrame(byte[] data, Camera frameCamera) {
			
		if(listener != null && CameraManager.camera != null) 
		{
			CameraManager.camera.setPreviewCallback(null);
			if (CameraManager.previewSize != null)
			{
				listener.onFrame(data, CameraManager.previewSize.width, CameraManager.previewSize.height);			
			}
			else
			{
				listener.onFrame(data, CameraManager.previewWidth, CameraManager.previewHeight);			
			}
			
		}
		
	}

}

/*
 * Runs when an autofocus attempt completes and prepares a single frame capture: it re-applies the
 * preview size and installs a PreviewFrameCallback that hands the next frame to the stored
 * FrameListener. The size is CameraManager.previewSize when a supported size was chosen, otherwise
 * the raw surface dimensions. The success flag is ignored, so this runs whether focus succeeded or
 * not. Any exception shows a toast, releases the camera and finishes the activity held in
 * CameraManager.appContext.
 */
package com.miritec.android.ScouterLite;

import android.app.Activity;
import android.hardware.Camera;
import android.widget.Toast;

final class AutoFocusListener implements Camera.AutoFocusCallback 
{
	private final FrameListener listener;

	AutoFocusListener(FrameListener listener) 
	{
		this.listener = listener;
	}

	@Override
	public final void onAutoFocus(boolean success, Camera camera) {
		// The camera may have been released between the autoFocus request and this callback; in
		// that case nothing happens.
		if(CameraManager.camera != null){
          try
          {
    	    Camera.Parameters parameters = CameraManager.camera.getParameters();
    	    if (CameraManager.previewSize != null)
    	    {
				parameters.setPreviewSize(CameraManager.previewSize.width,
    			  CameraManager.previewSize.height);
			}
    	    else
    	    {
    		  parameters.setPreviewSize(CameraManager.previewWidth, CameraManager.previewHeight);
            }
  	      CameraManager.camera.setParameters(parameters);
		  CameraManager.camera.setPreviewCallback(new PreviewFrameCallback(listener));
          }catch(RuntimeException e){
			  e.printStackTrace();
			  Toast.makeText(CameraManager.appContext, "onAutoFocus - " +
			  "\nException  :\n"+e.getMessage(), Toast.LENGTH_LONG).show();
			  CameraManager.releaseCamera();
			  ((Activity)CameraManager.appContext).finish();
          }catch(Exception e){
			  e.printStackTrace();
			  Toast.makeText(CameraManager.appContext, "onAutoFocus - " +
			  "\nException  :\n"+e.getMessage(), Toast.LENGTH_LONG).show();
			  CameraManager.releaseCamera();
			  ((Activity)CameraManager.appContext).finish();
          }				
		}
	}
	
	
}

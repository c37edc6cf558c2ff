/*
 * Keeps a single camera in static fields and drives it through the surface lifecycle. openCamera
 * opens the camera and attaches the surface, configurePreview picks a preview size and starts the
 * preview, and releaseCamera stops and frees the camera. AutoFocusListener and
 * PreviewFrameCallback read previewSize, previewWidth, previewHeight and appContext directly, so
 * the size chosen here is the size reported with each frame. Each failure path shows a toast,
 * releases the camera and finishes the activity stored in appContext.
 */
package com.miritec.android.ScouterLite;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

public final class CameraManager {

	/**
	 * Read directly by the focus and frame callbacks; null means no camera is open.
	 */
	public static Camera camera = null;
	
	/**
	 * Supported size chosen by configurePreview. Null means the raw surface dimensions were set
	 * instead, and the frame callbacks then report previewWidth and previewHeight.
	 */
	static Camera.Size previewSize;

	static int previewWidth = 0;
	static int previewHeight = 0;

	/**
	 * Set by openCamera. The error paths cast it to Activity to finish it, so it must be an
	 * Activity.
	 */
	static Context appContext;
	
	private static SurfaceHolder surfaceHolder = null;

	private static boolean disabled = false;

	
	/**
	 * Prefers sizes whose width/height ratio is within 0.05 of w/h and picks the one whose height
	 * is closest to h. For example, with a target of 800x480 (ratio 1.667), 640x480 (1.333) and
	 * 854x480 (1.779) are skipped, and 800x480 wins with a difference of 0.
	 */
	private static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h)
	{
		final double ASPECT_TOLERANCE = 0.05;
		double targetRatio = (double) w / h;
		if (sizes == null) return null;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		// ターゲットサイズとアスペクト比・高さが近いものを探す
		for (Camera.Size size : sizes) {
			if (Math.abs((double) size.width / size.height - targetRatio) > ASPECT_TOLERANCE) continue;
				if (Math.abs(size.height - h) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - h);
				}
		}
	
		// If no size matched the ratio, the choice falls back to the closest height alone. Because
		// the comparison is strict, ties keep the first listed size.
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - h) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - h);
				}
			}
		}
		return optimalSize;
	}
	
	/**
	 * Only clears the holder when the camera is already null.
	 */
	public static void releaseCamera()
	{
		if(camera != null) {
			try{
				camera.stopPreview();
			}catch(Exception e)
			{
				e.printStackTrace();
				Toast.makeText(appContext, "stopPreview - " +
						"\nException  :\n"+e.getMessage(), Toast.LENGTH_LONG).show();
				camera.release();
				camera = null;
				// camera is null at this point, so this nested call only clears surfaceHolder
				// before the activity is finished.
				releaseCamera();
				((Activity)appContext).finish();
				return;
			}
	    camera.release();
		camera = null;
		}
		surfaceHolder = null;
	}
	
	public static void setPreviewDimensions(int width, int height)
	{
		previewWidth = width;
		previewHeight = height;
	}
	
	private static boolean sizeError = false;
	
	public static void configurePreview(SurfaceHolder holder)
	{
		// If the camera is not open yet, it is opened first, using the context stored by an
		// earlier openCamera call.
		if (camera == null && holder != null)
		{
			openCamera(holder, appContext);
			surfaceHolder = holder;
		}

		if (camera != null && holder != null)
		{
		    try 
		    {
				Camera.Parameters parameters = camera.getParameters();
				List<Camera.Size> previewSizes = CameraCompat.getSupportedPreviewSizes(parameters);
		        String model = Build.MODEL;
		        sizeError = ScouterActivity.prefs.getBoolean("IsSupportedSizeError", false);   
		        // Raw surface dimensions are used when the device reports no sizes, is one of the
		        // listed models, or has the IsSupportedSizeError preference set.
		        if (previewSizes == null || previewSizes.size() == 0 || model.equals("IS04") || model.equals("T-01C") || model.equals("DROIDX") || model.equals("MotoroiX") || sizeError)
				{
						previewSize = null;
						parameters.setPreviewSize(previewWidth, previewHeight);
		        }
				else
				{							
					// The target is the view size measured in CameraView.onMeasure, not the
					// surface size passed to surfaceChanged.
					previewSize = getOptimalPreviewSize(previewSizes, CameraView.width, CameraView.height);
					parameters.setPreviewSize(previewSize.width, previewSize.height);				
				}
					camera.setParameters(parameters);		
		    }
		    catch (Exception e) 
		    {	
		    	e.printStackTrace();
				Toast.makeText(appContext, "CameraManager " +
						"\nsetPreview() Error 1 :\n"+e.getMessage(), Toast.LENGTH_LONG).show();
		    	// Recovery reopens the camera and falls back to the raw surface dimensions. If
		    	// that also fails, the activity is finished and the method returns before
		    	// startPreview.
		    	try{
					camera.setPreviewCallback(null);
			    	releaseCamera();						
					camera = Camera.open();
					camera.setPreviewDisplay(holder);
					Camera.Parameters p = camera.getParameters();
					p.setPreviewSize(previewWidth, previewHeight);
					camera.setParameters(p);
				}catch (Exception e2) {
					e2.printStackTrace();
					Toast.makeText(appContext, "CameraManager " +
							"\nsetPreview() Error 2 :\n"+e2.getMessage(), Toast.LENGTH_LONG).show();
					if (camera != null) camera.setPreviewCallback(null);
			    	releaseCamera();						
					((Activity)appContext).finish();
					return;
				}
		    }
		    try {
		    	camera.startPreview();
		    }catch(Exception e)
		    {
		    	e.printStackTrace();
				Toast.makeText(appContext, "CameraManager change()\n Error 1 :\n"+e.getMessage(), Toast.LENGTH_LONG).show();
		    	// Same recovery for a failed startPreview, except that this one also restarts the
		    	// preview on the reopened camera.
		    	try{
					camera.setPreviewCallback(null);
			    	releaseCamera();			    	
					camera = Camera.open();
					camera.setPreviewDisplay(holder);
					Camera.Parameters p = camera.getParameters();
					p.setPreviewSize(previewWidth, previewHeight);
					camera.setParameters(p);
					camera.startPreview();
				}catch (Exception e2) {
					e2.printStackTrace();
					Toast.makeText(appContext, "CameraManager change()\n Error 2 :\n"+e2.getMessage(), Toast.LENGTH_LONG).show();
					if (camera != null) camera.setPreviewCallback(null);
			    	releaseCamera();			    	
			    	((Activity)appContext).finish();
				}
			}
		}
	}
	
	/**
	 * Always stores holder and context, but opens and attaches a camera only when none is open, so
	 * calling it on an open camera just updates the stored references.
	 */
	public static void openCamera(SurfaceHolder holder, Context context)
	{
		surfaceHolder = holder;
		appContext = context;
		
		if(camera == null)
		{
			try{
				camera = Camera.open();
			}catch (RuntimeException e) 
			{					
				e.printStackTrace();
				Toast.makeText(appContext, "open - " +
						"\nRuntimeException :\n"+e.getMessage(), Toast.LENGTH_LONG).show();
				releaseCamera();
				((Activity)appContext).finish();
			}	catch (Exception e) 
			{
				e.printStackTrace();
				Toast.makeText(appContext, "open - " +
						"\nException :\n"+e.getMessage(), Toast.LENGTH_LONG).show();
				releaseCamera();
				((Activity)appContext).finish();
			}
			try 
			{
				camera.setPreviewDisplay(holder);
			}catch (IOException e){

				e.printStackTrace();
				Toast.makeText(appContext, "open2 " +
						"\nIOException :\n"+e.getMessage(), Toast.LENGTH_LONG).show();
				releaseCamera();
				((Activity)appContext).finish();
			} catch (Exception e) 
			{
				e.printStackTrace();
				Toast.makeText(appContext, "open2 Exception :\n"+e.getMessage(), Toast.LENGTH_LONG).show();
				releaseCamera();
				((Activity)appContext).finish();
			}
		}
	}
	
	/**
	 * Starts the one-frame chain: when focus completes, the size is re-applied and a
	 * PreviewFrameCallback is installed, which delivers the next frame to listener once.
	 */
	public static void autoFocus(FrameListener listener)
	{
		if(camera != null)
		{
			camera.autoFocus(new AutoFocusListener(listener));		
		}
	}

	public static void restartPreview()
	{
		if(camera != null)
		{
			camera.startPreview();
		}
	}

	public static void stopPreview()
	{
		if(camera != null)
		{
			camera.stopPreview();
		}
	}

	public static void disable() 
	{
		disabled = true;
	}

}

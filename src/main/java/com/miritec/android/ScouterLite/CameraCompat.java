/*
 * Calls Camera.Parameters.getSupportedPreviewSizes through reflection, looking the method up once
 * when the class loads. A null result means the method was not found or could not be accessed. An
 * exception thrown inside the call is rethrown as itself when unchecked and wrapped otherwise.
 */
package com.miritec.android.ScouterLite;

import android.hardware.Camera;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public final class CameraCompat 
{
    /**
     * Stays null when the lookup fails, so getSupportedPreviewSizes then returns null without
     * invoking anything.
     */
    private static Method mSupportedSizesMethod;

    static 
    {
        try 
        {
        	mSupportedSizesMethod = Camera.Parameters.class.getMethod("getSupportedPreviewSizes");
        }
        catch (NoSuchMethodException nsme) 
        {
        }
    }    

    public static List getSupportedPreviewSizes(Camera.Parameters parameters) 
    {
        List result = null;
        try 
        {
            if(mSupportedSizesMethod != null) 
            {
                result = (List)mSupportedSizesMethod.invoke(parameters);
            }
        } 
        catch (InvocationTargetException ite) 
        {
            Throwable cause = ite.getCause();
            if (cause instanceof RuntimeException) 
            {
                // Rethrowing the cause itself lets callers see the camera's own exception instead
                // of the reflection wrapper.
                throw (RuntimeException)cause;
            } 
            else if (cause instanceof Error) 
            {
                throw (Error)cause;
            } 
            else 
            {
                throw new RuntimeException(ite);
            }
        } catch (IllegalAccessException ie) {
            // The method should be public but was not; might be a bug.
        }
        return result;
    }    
}

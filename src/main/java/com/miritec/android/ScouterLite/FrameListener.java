/*
 * Receives the bytes of one preview frame along with the width and height it was captured at.
 */
package com.miritec.android.ScouterLite;

public interface FrameListener 
{
    public abstract void onFrame(byte[] data, int width, int height);
}

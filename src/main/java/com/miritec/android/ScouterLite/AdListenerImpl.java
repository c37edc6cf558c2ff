package com.miritec.android.ScouterLite;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

/**
 * Ad callbacks. Each one is empty, so no ad event changes app state.
 */
final class AdListenerImpl implements AdListener {

	final ScouterActivity activity;
	
	AdListenerImpl(ScouterActivity activity)
	{
		this.activity = activity;
	}

  
    public final void onReceiveAd(Ad ad)
    {
    }
  
    public final void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode)
    {
    }
  
    public final void onPresentScreen(Ad ad)
    {
    }
  
    public final void onDismissScreen(Ad ad)
    {
    }
  
    public final void onLeaveApplication(Ad ad)
    {
    }
}

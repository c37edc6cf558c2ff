package com.miritec.android.ScouterLite;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

/**
 * Ad callbacks. Each one only builds a local string, so no ad event changes app state.
 */
final class AdListenerImpl implements AdListener {

	final ScouterActivity activity;
	
	AdListenerImpl(ScouterActivity activity)
	{
		this.activity = activity;
	}

  
    public final void onReceiveAd(Ad ad)
    {
	  String tAg="dispAdmob 広告取得成功 ad : "+ad;
    }
  
    public final void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode)
    {
      String tAg="dispAdmob 広告なし error code : "+errorCode;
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

// Stand-in for the ads library's AdView: ad services are not rebuilt here. A plain grey View of
// the banner's size that loads nothing. See README.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View
{
	private final AdSize size;

	public AdView(Activity activity, AdSize size, String publisherId)
	{
		super(activity);
		this.size = size;
		setBackgroundColor(Color.DKGRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (size.width * density), widthMeasureSpec),
				resolveSize((int) (size.height * density), heightMeasureSpec));
	}

	/** No network here: no ad is fetched, so no listener call follows. */
	public void loadAd(AdRequest request)
	{
	}

	/**
	 * Drops the listener, unlike the library's AdView, which keeps it to report ad events.
	 */
	public void setAdListener(AdListener listener)
	{
	}
}

// Stand-in for the ads library's AdSize: ad services are not rebuilt here. See README.
package com.google.ads;

/**
 * Only BANNER and no public getters, unlike the library.
 */
public class AdSize
{
	/** The banner size, in dp. */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	AdSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}

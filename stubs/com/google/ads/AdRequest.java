// Stand-in for the ads library's AdRequest and its error code: ad services are not rebuilt here.
// See README.
package com.google.ads;

public class AdRequest
{
	/**
	 * No constants, unlike the library's ErrorCode.
	 */
	public enum ErrorCode
	{
	}
}

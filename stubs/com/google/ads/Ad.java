// Stand-in for the ads library's Ad: ad services are not rebuilt here. See README.
package com.google.ads;

/**
 * Declares no methods, unlike the ads library's Ad.
 */
public interface Ad
{
}

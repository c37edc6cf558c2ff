// Stand-in for the ads library's AdRequest: ad services are not rebuilt here. See README.
package com.google.ads;

public class AdRequest
{
}

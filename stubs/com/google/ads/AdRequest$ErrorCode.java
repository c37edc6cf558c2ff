// Stand-in for the ads library's error code, under the name the app imports: ad services are
// not rebuilt here. See README.
package com.google.ads;

public enum AdRequest$ErrorCode
{
}

// Stand-in for the ads library's AdListener: ad services are not rebuilt here. See README.
package com.google.ads;

public interface AdListener
{
	void a(Ad ad);

	void a(AdRequest$ErrorCode errorCode);

	void a();

	void b();

	void c();
}

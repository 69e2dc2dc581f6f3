// Stand-in for the Google Mobile Ads listener (com.google.android.gms.ads.AdListener): the stand-in ads
// never load, so none of these callbacks is called.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}

// Stand-in for the Google Mobile Ads request (com.google.android.gms.ads.AdRequest): it carries nothing,
// since no ad is ever requested from the ad service.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}

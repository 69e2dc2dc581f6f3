// Stand-in for the Google Mobile Ads banner view (com.google.android.gms.ads.AdView): the ad service is
// not rebuilt, so the view stays empty and loadAd never fills it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
	}
}

/*
 * Shows the finished image from AppHelper.finalbitmap with a banner ad, and offers three actions:
 * share the saved file at FinalActivity.savedPath, jump to the folder screen, or return home. Home
 * navigation and the back key go through BackPressedAd, which shows a loaded interstitial first;
 * closing that ad calls HomeScreen, so either route ends at home. Screens are closed through
 * static fields that the other activities publish, and this one publishes itself in share_activity
 * the same way.
 */
package pridaro.for_.makeup.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import pridaro.for_.makeup.camera.exit.AppHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageShareActivity extends Activity {

	ImageView imageView;
	public static Activity share_activity;
	InterstitialAd admob_interstitial;
	AdView admob_banner_view;
	AdRequest banner_adRequest, interstial_adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_share);
		// Published statically so other screens can finish this one; onDestroy lets go of it.
		share_activity = this;
		LoadAd();

		imageView = (ImageView) findViewById(R.id.squreImageView);
		// The bitmap is read once here, so a later change to AppHelper.finalbitmap does not update
		// this view.
		imageView.setImageBitmap(AppHelper.finalbitmap);

	}

	/**
	 * Any exception is printed and swallowed, so fields assigned before the failure stay set, and
	 * BackPressedAd treats a null interstitial as having no ad.
	 */
	private void LoadAd() {
		try {
			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view.loadAd(banner_adRequest);

			admob_interstitial = new InterstitialAd(this);
			admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);
			interstial_adRequest = new AdRequest.Builder().build();
			admob_interstitial.loadAd(interstial_adRequest);

			admob_interstitial.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {

				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// Closing the interstitial continues to the home screen, so an ad shown by
					// BackPressedAd still ends there.
					HomeScreen();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (share_activity == this) {
			share_activity = null;
		}
	}

	public void onHome(View v) {
		BackPressedAd();
	}

	/**
	 * HomeActivity is left running here, unlike in HomeScreen, so the folder screen opens on top
	 * of it.
	 */
	public void onFolder(View v) {

		if (FolderActivity.folder_activity != null) {
			FolderActivity.folder_activity.finish();
		}
		if (EditorActivity.editor_activity != null) {
			EditorActivity.editor_activity.finish();
		}
		if (PagerActivity.pager_activity != null) {
			PagerActivity.pager_activity.finish();
		}
		if (FinalActivity.final_activity != null) {
			FinalActivity.final_activity.finish();
		}

		Intent i = new Intent(getApplicationContext(), FolderActivity.class);
		startActivity(i);
		finish();
	}

	public void onShare(View v) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/png");
		shareIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File(FinalActivity.savedPath)));
		startActivity(Intent
				.createChooser(shareIntent, "My Photo"));
	}

	/**
	 * Decodes in two passes: the first reads only the dimensions, and the second decodes with a
	 * power-of-two sample size. On an IOException it returns null.
	 */
	public Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			// Doubles scale while both halved sides stay at least 340. For 1500x1000, 750 and 500
			// pass, so scale becomes 2. Then 375 and 250 fail, leaving 2.
			while (o.outWidth / scale / 2 >= 340
					&& o.outHeight / scale / 2 >= 340) {
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();

		} catch (IOException e) {
			e.toString();
		}
		return b;
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity, so it runs only when no ad is to be shown; the ad or home
		// navigation runs afterwards.
		if (admob_interstitial == null || !admob_interstitial.isLoaded())
			super.onBackPressed();
		BackPressedAd();

	}

	/**
	 * Shows the ad only if it has finished loading; otherwise it goes straight home.
	 */
	private void BackPressedAd() {
		if (admob_interstitial != null) {
			if (admob_interstitial.isLoaded()) {
				admob_interstitial.show();
			} else {
				HomeScreen();
			}
		} else {
			HomeScreen();
		}
	}

	/**
	 * Finishes every tracked screen, including the current HomeActivity, then starts a new
	 * HomeActivity and finishes this one.
	 */
	private void HomeScreen() {

		if (HomeActivity.home_activity != null) {
			HomeActivity.home_activity.finish();
		}

		if (FolderActivity.folder_activity != null) {
			FolderActivity.folder_activity.finish();
		}
		if (EditorActivity.editor_activity != null) {

			EditorActivity.editor_activity.finish();
		}
		if (PagerActivity.pager_activity != null) {

			PagerActivity.pager_activity.finish();
		}
		if (FinalActivity.final_activity != null) {

			FinalActivity.final_activity.finish();
		}
		Intent i = new Intent(getApplicationContext(), HomeActivity.class);
		startActivity(i);
		finish();
	}
}

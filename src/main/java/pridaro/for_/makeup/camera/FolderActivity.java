/*
 * Shows the images saved in the app's picture folder as a grid and opens one full screen when
 * tapped, with share, delete and home actions, alongside banner and interstitial ads. onCreate
 * picks a folder on external storage when it is mounted, or an app-private directory otherwise. It
 * lists that folder's files and fills two static arrays of paths and names in reverse sorted
 * order; the grid adapter and the zoom dialog both index these arrays by the same position.
 * Deleting a file restarts the activity so the list is rebuilt. A back press shows a loaded
 * interstitial, and closing that ad finishes the activity.
 */
package pridaro.for_.makeup.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import pridaro.for_.makeup.camera.adapter.GridViewAdapter;
import pridaro.for_.makeup.camera.exit.AppHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public class FolderActivity extends Activity {

	/**
	 * Static, so it keeps the last listing across instances; onCreate replaces it each time it
	 * finds a directory.
	 */
	public static File[] listFile;
	public static File destination;
	boolean isPresent;
	GridViewAdapter adapter;
	GridView gv;
	public static String FilePathStrings[];
	public static String FileNameStrings[];
	/**
	 * Static handle on the live instance, finished from HomeScreen.
	 */
	public static Activity folder_activity;
	static LinearLayout txt_nofav;
	static boolean homeclick = true;
	AdRequest banner_adRequest, interstial_adRequest;
	AdView admob_banner_view;
	boolean adshowe = true;
	InterstitialAd admob_interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_folder);
			// Set before anything else so HomeScreen can finish this instance through the shared
			// reference.
			folder_activity = FolderActivity.this;

			// Loads the interstitial at creation so it may be ready by the time the user presses
			// back.
			LoadAd();

			txt_nofav = (LinearLayout) findViewById(R.id.ll_nofav);
			isPresent = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (isPresent) {
				destination = new File(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ getString(R.string.folder_name)); // All files in
															// these folder
				if (!destination.exists()) {
					destination.mkdirs();
				}
			} else {
				// getDir creates the private directory if it does not exist, so no mkdirs is
				// needed on this branch.
				destination = getDir(getString(R.string.folder_name),
						Context.MODE_PRIVATE); // All files in these folder
			}

			if (destination.isDirectory()) {
				Log.i("in if of isdirectory", "if");
				// listFiles can return null on an I/O error, which the next check turns into an
				// empty array.
				listFile = destination.listFiles();
				if (listFile == null) {
					listFile = new File[0];
				}
				// listFiles() has no order of its own; the names are save times in millis.
				Arrays.sort(listFile);
				// Newest files first
				FilePathStrings = new String[listFile.length];
				FileNameStrings = new String[listFile.length];
				for (int MyCounter = 0; MyCounter < listFile.length; MyCounter++) {
					// Reads from the end of the sorted array: with sorted files a.jpg, b.jpg and
					// c.jpg, index 0 gets c.jpg and index 2 gets a.jpg.
					FilePathStrings[MyCounter] = listFile[listFile.length
							- (MyCounter + 1)].getAbsolutePath();
					FileNameStrings[MyCounter] = listFile[listFile.length
							- (MyCounter + 1)].getName();
				}
			}

			// The grid is still created below with empty arrays, so only the empty-state view is
			// shown.
			if (listFile.length == 0) {
				// Folder is empty
				SetTEXTNOFAV();
			}

			gv = (GridView) findViewById(R.id.gridview);
			adapter = new GridViewAdapter(FolderActivity.this, FilePathStrings,
					FileNameStrings);
			gv.setAdapter(adapter);

			gv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					zoomImage(position);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// FOR LOAD AD
	private void LoadAd() {
		try {
			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view.loadAd(banner_adRequest);

			admob_interstitial = new InterstitialAd(this);
			admob_interstitial
					.setAdUnitId(AppHelper.admob_interstial_ad_unit);

			interstial_adRequest = new AdRequest.Builder().build();

			admob_interstitial.loadAd(interstial_adRequest);

			admob_interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdFailedToLoad(int error) {
				}

				// Finishing here is how a back press completes when the ad was shown instead of
				// the default back handling.
				public void onAdClosed() {
					super.onAdClosed();
					BackScreen();

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns a downscaled bitmap for display, or null if the file cannot be read or decoded.
	 */
	public Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions, so the stream has to be reopened for the
			// real decode.
			o.inJustDecodeBounds = true;
			o.inPreferredConfig = Bitmap.Config.ARGB_8888;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();
			int IMAGE_MAX_SIZE = 320;
			int scale = 1;
			// Doubles the sample size while halving both sides would keep them at or above 320.
			// For 1280x960, scale 1 gives 640 and 480, so scale becomes 2. Then 320 passes but 240
			// fails, so the image decodes at 640x480.
			while (o.outWidth / scale / 2 >= IMAGE_MAX_SIZE
					&& o.outHeight / scale / 2 >= IMAGE_MAX_SIZE) {
				scale *= 2;
			}

			// Decode with image size
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			o2.inPreferredConfig = Bitmap.Config.ARGB_8888;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();

		} catch (IOException e) {
			e.toString();
		}
		return b;

	}

	@SuppressWarnings("deprecation")
	private void zoomImage(final int position) {
		final Dialog dialog = new Dialog(FolderActivity.this,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.image_zoomdialog);
		ImageView imageview = (ImageView) dialog.findViewById(R.id.imageViewdraw);
		// The position comes from the grid, which uses the same array order as the adapter.
		Bitmap bmp = decodeFile(new File(FilePathStrings[position]));
		imageview.setImageBitmap(bmp);
		dialog.show();
		ImageView share = (ImageView) dialog.findViewById(R.id.share);
		share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND); 
				sharingIntent.setType("image/jpeg");
				// Shares the file itself through a file URI rather than the decoded bitmap.
				sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(FilePathStrings[position])));
				startActivity(Intent.createChooser(sharingIntent, "Share image using"));
			}
		});
				
		ImageView delete = (ImageView) dialog.findViewById(R.id.delete);
		delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

		        // This confirmation dialog shadows the zoom dialog, so cancel dismisses only the
		        // confirmation.
		        final Dialog dialog = new Dialog(FolderActivity.this);
		        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        dialog.setContentView(R.layout.dialogdelete);
		    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		        dialog.show();
		        ImageView yes = (ImageView) dialog.findViewById(R.id.btyes);
		        ImageView cancle = (ImageView) dialog.findViewById(R.id.btcancle);
		        
		        yes.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							File file = new File(FilePathStrings[position]);
							file.delete();

							// The adapter still holds the old arrays; the restart below is what
							// actually removes the deleted entry.
							adapter.notifyDataSetChanged();
							gv.setAdapter(adapter);

							// Restart the activity to reload the file list
							Intent intent = FolderActivity.this
									.getIntent();
							FolderActivity.this.finish();
							// The activity is relaunched with its own intent, so onCreate runs
							// again and rereads the folder.
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		        cancle.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
			            dialog.dismiss();

					}
				});
			}
		});
		
		ImageView home = (ImageView) dialog.findViewById(R.id.home);
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				homeclick = false;

				HomeScreen();
			}
		});

	}

	/**
	 * Finishes each tracked activity whose static reference is set, then starts a fresh home
	 * screen.
	 */
	protected void HomeScreen() {
		if (HomeActivity.home_activity != null) {
			HomeActivity.home_activity.finish();
		}
		if (folder_activity != null) {
			folder_activity.finish();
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

		Intent homeintent = new Intent(FolderActivity.this, HomeActivity.class);
		startActivity(homeintent);
		finish();
	}

	/**
	 * Stores the bitmap in the shared media store under the title "Title" and parses the returned
	 * content URI string.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
				inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Static, but it depends on txt_nofav, which is only set once onCreate has run.
	 */
	public static void SetTEXTNOFAV() {
		txt_nofav.setVisibility(View.VISIBLE);
	}
	
	@Override
		public void onBackPressed() {
			// super.onBackPressed() finishes the activity, so it runs only when no ad is to be
			// shown; otherwise closing the ad finishes it.
			if (admob_interstitial == null || !admob_interstitial.isLoaded())
				super.onBackPressed();
			// When an ad is loaded, this shows it. Otherwise the activity has already finished
			// above, and BackScreen calls finish again.
			BackPressedAd();
		}

		private void BackPressedAd() {
			if (admob_interstitial != null) {
				if (admob_interstitial.isLoaded()) {
					admob_interstitial.show();
				} else {
					BackScreen();
				}
			} else {
				BackScreen();
			}
		}

		/**
		 * This is the single exit point, used after an ad is closed or when there is no ad to
		 * show.
		 */
		private void BackScreen() {
			finish();
		}
}

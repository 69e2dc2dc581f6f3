/*
 * Shows the edited bitmap held in AppHelper.finalbitmap in a square preview, lets the user try
 * filters from a horizontal thumbnail strip, and saves the shown image as a JPEG before opening
 * the share screen. onCreate picks the save folder, fills fList and creates the GPUImage; the
 * first tap on the effect button runs addThumbToHs2. That task adds an "Original" thumbnail, then
 * renders a 100x100 thumbnail through every filter in fList and passes each result to
 * reponse_listener, which appends it to the strip. A thumbnail tap runs onclickFilterApply, which
 * turns the thumbnail's position in ivFilterEffect into an fList index and filters the full-size
 * mainBit. Saving runs dialog, then loadBitmapFromView, saveImg, RefreshGallery and
 * ImageShareScreen.
 */
package pridaro.for_.makeup.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import pridaro.for_.makeup.camera.exit.AppHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IF1977Filter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFAmaroFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFBrannanFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFEarlybirdFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFHefeFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFHudsonFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFInkwellFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFLomoFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFLordKelvinFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFNashvilleFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFRiseFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFSierraFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFSutroFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFToasterFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFValenciaFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFWaldenFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFXprollFilter;

public class FinalActivity extends Activity {
	ImageView main;
	Dialog dialog;
	/**
	 * Index into thumbName for the next filtered thumbnail; addFilters and onPostExecute reset it
	 * to 0.
	 */
	int thumbIndex;
	public static Activity final_activity;
	private Bitmap mainBit;
	static FinalActivity activity;
	HorizontalScrollView HsList;
	/**
	 * Thumbnail containers in strip order: position 0 is "Original" and position i maps to fList
	 * index i - 1. It is recreated in onPreExecute, so it is null until the strip is first built.
	 */
	ArrayList<LinearLayout> ivFilterEffect;

	/**
	 * True while the strip is hidden; each effect-button tap flips it.
	 */
	private boolean isOn = true;
	boolean addEffectThumbsAsync = true;
	LinearLayout llHsList;
	/**
	 * Filled by casting ivThumb's parent to FrameLayout, so the thumbnail layout must keep that
	 * nesting or the cast throws.
	 */
	ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<FrameLayout>();
	private FinalActivity mContext;
	/**
	 * Matched by position to the 17 filters added in addFilters; a callback beyond the 17th would
	 * index past the end of this array.
	 */
	String[] thumbName = { "1977", "Amaro", "Brannan", "Earlybird", "Hefe",
			"Hudson", "Inkwell", "Lomo", "Lord Kelvin", "Nashville", "Rise",
			"Sierra", "Sutro", "Toaster", "Valencia", "Walden", "Xp roll" };
	int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_final);
		final_activity = this;
		LoadAd();
		Button effect_btn = (Button) findViewById(R.id.btn_effect);
		main = (ImageView) findViewById(R.id.finalImg);
		Button save_btn = (Button) findViewById(R.id.btn_save);
		Display mDisplay = getWindowManager().getDefaultDisplay();
		width = mDisplay.getWidth();
		// Width and height both take the display width, so the preview is a width x width square.
		main.getLayoutParams().width = width;
		main.getLayoutParams().height = width;
		// FIT_XY stretches a non-square bitmap to fill that square instead of cropping it.
		main.setScaleType(ImageView.ScaleType.FIT_XY);
		main.setImageBitmap(AppHelper.finalbitmap);
		// With external storage mounted, images go to a public folder; otherwise they go to an
		// app-private directory.
		isPresent = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (isPresent) {
			destination = new File(Environment.getExternalStorageDirectory()
					+ "/" + getString(R.string.folder_name));
			if (!destination.exists())
				destination.mkdirs();
		} else {
			destination = getDir(getString(R.string.folder_name),
					Context.MODE_PRIVATE);
		}
		// fList must be filled before the thumbnails are built or a filter is applied, since both
		// read it.
		addFilters();
		mContext = FinalActivity.this;
		activity = FinalActivity.this;
		mGpuImage = new GPUImage(mContext);
		llHsList = (LinearLayout) findViewById(R.id.llhsList);
		HsList = (HorizontalScrollView) findViewById(R.id.hsFilterList);
		HsList.bringToFront();

		// Kept unfiltered: every filter starts from this bitmap, so effects replace each other
		// rather than stack.
		mainBit = AppHelper.finalbitmap;
		effect_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isOn) {
					HsList.setVisibility(View.VISIBLE);
					// Builds thumbnails only while the strip is empty, so hiding and showing it
					// again does not add duplicates.
					if (llHsList.getChildCount() < 1)
						new addThumbToHs2().execute();

					isOn = false;
				} else {
					HsList.setVisibility(View.GONE);
					isOn = true;
				}
			}
		});
		save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveDialog();
			}
		});
	}

	AdView admob_banner_view;
	AdRequest banner_adRequest;

	/**
	 * Any failure, such as a missing banner view, is printed and otherwise ignored.
	 */
	private void LoadAd() {
		try {

			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view.loadAd(banner_adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the first strip entry, tag 0, whose image tap restores mainBit. Taps on the rest of its
	 * container reach onclickFilterApply, whose loop starts at 1 and so does nothing for it.
	 */
	public void addDefaultThumb() {
		// Center-crops and scales mainBit to 100x100.
		Bitmap filterImage = ThumbnailUtils.extractThumbnail(mainBit, 100, 100);

		LinearLayout layout = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(lp);
		layout.setGravity(Gravity.CENTER);
		int hslaypadding = (int) getResources().getDimension(
				R.dimen.effect_thumb_padding);
		int lhslaypadding = (int) getResources().getDimension(
				R.dimen.effect_thumb_paddingleft);
		layout.setPadding(lhslaypadding, hslaypadding, lhslaypadding,
				hslaypadding);

		View child = getLayoutInflater().inflate(
				R.layout.activity_final_layout, null);
		LinearLayout fl = (LinearLayout) child.findViewById(R.id.llThumb);
		ImageView iv = (ImageView) child.findViewById(R.id.ivThumb);
		iv.setImageBitmap(filterImage);
		TextView tvEffect = (TextView) child.findViewById(R.id.tvEffectName);
		tvEffect.setText("Original");
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main.setImageBitmap(mainBit);
			}
		});
		fl.setTag(0);
		fl.setOnClickListener(onclickFilterApply);
		ivFilterEffect.add(fl);

		layout.addView(child);
		hsViewsFilterList.add((FrameLayout) (iv.getParent()));
		llHsList.addView(layout);
	}

	/**
	 * onPreExecute runs on the UI thread, so ivFilterEffect is reset and "Original" is added at
	 * position 0 before any filtered thumbnail can arrive.
	 */
	private class addThumbToHs2 extends AsyncTask<Void, Void, Bitmap> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ivFilterEffect = new ArrayList<LinearLayout>();
			addDefaultThumb();
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			thumbIndex = 0;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap filterImage = ThumbnailUtils.extractThumbnail(mainBit, 100,
					100);

			GPUImage.getBitmapForMultipleFilters(filterImage, fList, reponse_listener);
			// The result is unused: thumbnails reach the strip only through reponse_listener.
			return null;
		}
	}

	/**
	 * The add order defines each filter's fList index and must match thumbName. A second call
	 * would append another 17 filters.
	 */
	public void addFilters() {
		fList.add(new IF1977Filter(getApplicationContext()));
		fList.add(new IFAmaroFilter(getApplicationContext()));
		fList.add(new IFBrannanFilter(getApplicationContext()));
		fList.add(new IFEarlybirdFilter(getApplicationContext()));
		fList.add(new IFHefeFilter(getApplicationContext()));
		fList.add(new IFHudsonFilter(getApplicationContext()));
		fList.add(new IFInkwellFilter(getApplicationContext()));
		fList.add(new IFLomoFilter(getApplicationContext()));
		fList.add(new IFLordKelvinFilter(getApplicationContext()));
		fList.add(new IFNashvilleFilter(getApplicationContext()));
		fList.add(new IFRiseFilter(getApplicationContext()));
		fList.add(new IFSierraFilter(getApplicationContext()));
		fList.add(new IFSutroFilter(getApplicationContext()));
		fList.add(new IFToasterFilter(getApplicationContext()));
		fList.add(new IFValenciaFilter(getApplicationContext()));
		fList.add(new IFWaldenFilter(getApplicationContext()));
		fList.add(new IFXprollFilter(getApplicationContext()));
		thumbIndex = 0;
	}

	private void saveDialog() {
		try {
			dialog = new Dialog(FinalActivity.this,
					R.style.TransparentBackground);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog);
			((TextView) dialog.findViewById(R.id.txtmsg))
					.setText("Would you like to save this image?");
			ImageView yes = (ImageView) dialog.findViewById(R.id.btyes);
			ImageView no = (ImageView) dialog.findViewById(R.id.btno);

			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					dialog.dismiss();
					try {
						// Captures what main currently shows, filter included, at the view's size
						// (width x width) rather than at mainBit's resolution.
						Bitmap finalBmp = loadBitmapFromView(main);
						AppHelper.finalbitmap = finalBmp;
						// Names the file by the current millisecond count, for example
						// 123456789.jpg.
						filenm = String.valueOf(Calendar.getInstance()
								.getTimeInMillis()) + ".jpg";
						// saveImg throws a RuntimeException on an I/O error; the catch below
						// absorbs it, so the share screen is not opened.
						saveImg(finalBmp, filenm);
						LoadClickAd();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			Window window = dialog.getWindow();
			window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
			// The dialog is not shown while the activity is finishing.
			if (!isFinishing()) {
				dialog.show();
			}
		} catch (Exception e) {
			// Exceptions here are discarded with no log.
			e.toString();
		}
	}

	/**
	 * Only opens the share screen; no ad is loaded here.
	 */
	private void LoadClickAd() {
		ImageShareScreen();

	}

	protected void ImageShareScreen() {
		Intent i = new Intent(getApplicationContext(), ImageShareActivity.class);
		// Closes the editor screen so back navigation from the share screen skips it; this needs
		// EditorActivity.editor_activity to be set.
		EditorActivity.editor_activity.finish();
		startActivity(i);
	}

	boolean isPresent;
	File destination;
	/**
	 * Full path of the most recent save, static so it outlives this instance.
	 */
	static String savedPath;
	public static String filenm;

	/**
	 * Writes a JPEG at quality 100 into destination, creating the folder when it is absent; an I/O
	 * error is logged and thrown on, so neither the gallery refresh nor the caller's next step runs.
	 */
	public void saveImg(Bitmap bitmap, String fileName) {

		// Checked again because the folder may have been removed since onCreate.
		if (!destination.exists()) {
			destination.mkdirs();
		}

		try {
			savedPath = destination.toString() + "/" + fileName;
			FileOutputStream fos = new FileOutputStream(savedPath);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
			} finally {
				bos.close();
			}

		} catch (FileNotFoundException e) {
			Log.w("TAG", "Error saving image file: " + e.getMessage());
			throw new RuntimeException(e);
		} catch (IOException e) {
			Log.w("TAG", "Error saving image file: " + e.getMessage());
			throw new RuntimeException(e);
		}
		// Reached only after a successful write, because both catches rethrow.
		RefreshGallery(savedPath);

	}

	/**
	 * From KitKat on, asks the media scanner to scan the single file; older versions get an
	 * ACTION_MEDIA_MOUNTED broadcast carrying the file's URI.
	 */
	public void RefreshGallery(String path) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent scanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			scanIntent.setData(Uri.fromFile(new File(path)));
			sendBroadcast(scanIntent);
		} else {
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
					Uri.fromFile(new File(path))));
		}
	}

	/**
	 * Draws a view into an ARGB_8888 bitmap. A view that has not been measured yet is measured
	 * UNSPECIFIED, at its own size, and laid out at the origin first. Returns null if anything throws.
	 */
	public static Bitmap loadBitmapFromView(View view) {
		Bitmap bitmap = null;
		try {
			// An unmeasured view (height 0) takes its own unconstrained size, gets laid out at the
			// origin, and is then drawn.
			if (view.getMeasuredHeight() <= 0) {
				view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
						view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				view.layout(0, 0, view.getMeasuredWidth(),
						view.getMeasuredHeight());
				view.draw(canvas);
			} else {
				// A measured view is drawn at its current size; for main that is width x width.
				bitmap = Bitmap.createBitmap(view.getWidth(),
						view.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);

				// Re-applies the view's current bounds, so its position in the parent does not
				// change.
				view.layout(view.getLeft(), view.getTop(),
						view.getRight(), view.getBottom());
				view.draw(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	GPUImage mGpuImage;
	List<GPUImageFilter> fList = new ArrayList<GPUImageFilter>();

	// Receives each filtered thumbnail from getBitmapForMultipleFilters
	GPUImage.ResponseListener<Bitmap> reponse_listener = new GPUImage.ResponseListener<Bitmap>() {

		@Override
		public void response(final Bitmap item) {
			// Each callback may arrive on the GPUImage worker thread, so every view is built
			// inside runOnUiThread; the counter thumbIndex is only read and bumped there, which keeps
			// the name and tag in callback order.
			if (addEffectThumbsAsync) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LinearLayout layout = new LinearLayout(
								getApplicationContext());
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						layout.setLayoutParams(lp);
						layout.setGravity(Gravity.CENTER);
						int hslaypadding = (int) getResources().getDimension(
								R.dimen.effect_thumb_padding);
						int lhslaypadding = (int) getResources().getDimension(
								R.dimen.effect_thumb_paddingleft);
						layout.setPadding(lhslaypadding, hslaypadding,
								lhslaypadding, hslaypadding);

						View child = getLayoutInflater().inflate(
								R.layout.activity_final_layout, null);
						LinearLayout fl = (LinearLayout) child
								.findViewById(R.id.llThumb);
						ImageView iv = (ImageView) child
								.findViewById(R.id.ivThumb);
						iv.setImageBitmap(item);
						TextView tvEffect = (TextView) child
								.findViewById(R.id.tvEffectName);
						// Reads the name before incrementing, so the tag is 1-based. The first
						// filtered result is named "1977", thumbIndex becomes 1, and it gets tag 1
						// at position 1, after "Original".
						tvEffect.setText(thumbName[thumbIndex]);
						thumbIndex++;
						fl.setTag(thumbIndex);
						fl.setOnClickListener(onclickFilterApply);
						// Checked again because this Runnable runs later than the outer check.
						if (addEffectThumbsAsync) {
							ivFilterEffect.add(fl);
							layout.addView(child);
							hsViewsFilterList.add((FrameLayout) (iv.getParent()));
							llHsList.addView(layout);
						}
					}
				});

			}
		}
	};

	/**
	 * Finds the tapped container by identity in ivFilterEffect and ignores the tag. Tapping
	 * position 3 selects fList.get(2), the Brannan filter. The result goes into Utils.tempbitmap,
	 * Utils.rotbitmap and the preview.
	 */
	View.OnClickListener onclickFilterApply = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			for (int i = 1; i < ivFilterEffect.size(); i++) {
				if (v == ivFilterEffect.get(i)) {
					Utils.filterIndex = i - 1;
					Utils.tempbitmap = mainBit;
					mGpuImage.setFilter(fList.get(Utils.filterIndex));
					mGpuImage.setImage(Utils.tempbitmap);
					// Renders the full-size bitmap on the calling thread, the UI thread here.
					Utils.tempbitmap = mGpuImage.getBitmapWithFilterApplied();
					Utils.rotbitmap = Utils.tempbitmap;
					main.setImageBitmap(Utils.tempbitmap);
				}
			}
		}
	};
}

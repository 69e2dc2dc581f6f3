/*
 * Runs the home screen of a photo editing app: the user can take a camera photo, pick a gallery
 * image or open saved work, and picked images go through a cropper into the editor. Gallery and
 * camera images both land in one working file in a folder on external storage. CropImage is
 * pointed at that file, and after cropping it is decoded into AppHelper.orignalbitmap. Alongside
 * this, two promoted-app lists are fetched on background tasks and posted to a main-thread
 * handler, which shows one random entry from each. The right list is requested only after the left
 * one has been handled, and tapping an entry opens a confirm dialog leading to its store page.
 */
package pridaro.for_.makeup.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import pridaro.for_.makeup.camera.exit.ADPolicyActivity;
import pridaro.for_.makeup.camera.exit.AppClass;
import pridaro.for_.makeup.camera.exit.AppHelper;
import pridaro.for_.makeup.camera.exit.ExitListActivity;
import pridaro.for_.makeup.camera.exit.ExitAppLeftClass;
import pridaro.for_.makeup.camera.exit.ExitAppRightClass;
import pridaro.for_.makeup.camera.exit.Policy_web_activity;
import pridaro.for_.makeup.camera.exit.RestClient;

import image.rb.crop.CropImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends Activity implements OnClickListener {
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; each must
	 * stay distinct.
	 */
	public static final int PICK_GALLERY_IMAGE = 1;
	public static final int PICK_CAMERA_IMAGE = 2;
	public static final int CROP_IMAGE = 3;
	/**
	 * Uri of the file the camera app is asked to write to; onActivityResult reads its path back
	 * for PICK_CAMERA_IMAGE, so CameraProcess must set it before that result arrives.
	 */
	Uri picUri;
	/**
	 * Working image file in save_location named AppHelper.temp_image_name; gallery copies are
	 * written here, the camera writes to the same path, and both the cropper and the final decode
	 * read it.
	 */
	File mFileTemp;
	File cropped_file_temp;
	String save_location;
	DisplayImageOptions image_loader_options;

	/**
	 * Holds this instance in a static field so other classes can reach it; set in onCreate.
	 */
	public static Activity home_activity;

	RelativeLayout rel_home_static_main, rel_home_static_left,
			rel_home_static_right;
	ExitAppLeftClass home_static_left_data;
	ExitAppRightClass home_static_right_data;
	/**
	 * Promo entries parsed by the background tasks; each list is cleared and filled on a worker
	 * thread and read by data_handler on the main thread after the matching message is posted.
	 */
	ArrayList<ExitAppLeftClass> array_home_static_left = new ArrayList<ExitAppLeftClass>();
	ArrayList<ExitAppRightClass> array_home_static_right = new ArrayList<ExitAppRightClass>();
	GetHomeStaticLeftTask get_home_static_left_task;
	GetHomeStaticRightTask get_home_static_right_task;
	ImageView img_home_static_left, img_home_static_right;
	TextView txt_home_static_left, txt_home_static_right, txt_ads_footer;
	/**
	 * Shared Roboto typeface loaded in onCreate; setupBottomView applies it, so it has to be
	 * loaded first.
	 */
	public static Typeface font_type;
	String app_pakage_name, static_left_app_name, static_left_app_pakage,
			static_left_app_icon_url, static_right_app_name,
			static_right_app_pakage, static_right_app_icon_url, ad_message,
			ad_header;
	Dialog ad_conform_dialog;
	Button btn_ad_no, btn_ad_yes;
	TextView lbl_all_channels, lbl_more_apps, txt_header, lbl_my_favourites,
			txt_ad_header, txt_ad_message, lbl_rate_app;
	RelativeLayout rel_all_channels, rel_more_apps, rel_my_favourites,
			rel_rate_app;
	protected ImageLoader image_loader = ImageLoader.getInstance();
	ImageView picView;
	// what 0: left promo list loaded, 1: right promo list loaded
	private Handler data_handler = new Handler() {
		// The handler is created with the activity on the main thread, so this runs there and may
		// touch views although the tasks post from worker threads; the tasks also post what 99 on
		// bad responses, which reaches the default branch and changes nothing.
		public void handleMessage(Message msg) {
			int min, max;
			int random_no;
			switch (msg.what) {
			case 0:
				// With no entries the left slot stays hidden; the shared container is made visible
				// by whichever list has entries.
				if (array_home_static_left.size() > 0) {
					rel_home_static_main.setVisibility(View.VISIBLE);
					min = 0;
					max = array_home_static_left.size() - 1;
					Random r = new Random();
					// Picks a uniform index in [0, size-1]: with 4 entries max is 3, nextInt(4)
					// yields 0 to 3, and adding min 0 keeps that range.
					random_no = r.nextInt(max - min + 1) + min;
					Log.e("Left Random No ::", String.valueOf(random_no));

					static_left_app_name = array_home_static_left
							.get(random_no).app_name.trim();
					static_left_app_pakage = array_home_static_left
							.get(random_no).app_pakage_name.trim();
					static_left_app_icon_url = array_home_static_left.get(
							random_no).app_icon_url.trim();
					txt_home_static_left.setText(static_left_app_name);
					// An empty icon URL hides the slot even though its name text was set, so only
					// entries with icons are shown.
					if (static_left_app_icon_url.length() > 0) {
						rel_home_static_left.setVisibility(View.VISIBLE);
						image_loader.displayImage(static_left_app_icon_url,
								img_home_static_left, image_loader_options);
					} else {
						rel_home_static_left.setVisibility(View.GONE);
					}
				} else {
					rel_home_static_left.setVisibility(View.GONE);
				}
				// The right list is requested only from here, after the left result has been
				// handled, so the two requests never overlap; if the left task never posts 0 the
				// right slot stays hidden.
				if (AppClass.isOnline(HomeActivity.this)) {
					get_home_static_right_task = new GetHomeStaticRightTask();
					get_home_static_right_task.execute();
				}
				break;

			case 1:
				if (array_home_static_right.size() > 0) {
					rel_home_static_main.setVisibility(View.VISIBLE);
					min = 0;
					max = array_home_static_right.size() - 1;
					Random r = new Random();
					random_no = r.nextInt(max - min + 1) + min;
					Log.e("Right Random No ::", String.valueOf(random_no));

					static_right_app_name = array_home_static_right
							.get(random_no).app_name.trim();
					static_right_app_pakage = array_home_static_right
							.get(random_no).app_pakage_name.trim();
					static_right_app_icon_url = array_home_static_right.get(
							random_no).app_icon_url.trim();
					txt_home_static_right.setText(static_right_app_name);
					if (static_right_app_icon_url.length() > 0) {
						rel_home_static_right.setVisibility(View.VISIBLE);
						image_loader.displayImage(static_right_app_icon_url,
								img_home_static_right, image_loader_options);
					} else {
						rel_home_static_right.setVisibility(View.GONE);
					}
				} else {
					rel_home_static_right.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Order matters: the font and the image loader are set up before setupBottomView and the
		// left task, which use them.
		home_activity = HomeActivity.this;
		font_type = Typeface.createFromAsset(getAssets(),
				AppHelper.roboto_font_path);

		// The loader must be initialised before any displayImage call in data_handler; the options
		// show one placeholder while loading, for an empty URI and on failure, and cache in memory
		// and on disk.
		image_loader.init(ImageLoaderConfiguration
				.createDefault(HomeActivity.this));
		image_loader_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.exit_sample_loading)
				.showImageForEmptyUri(R.drawable.exit_sample_loading)
				.showImageOnFail(R.drawable.exit_sample_loading)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Hides the promo area and wires its listeners before the left task can post a result.
		setupBottomView();
		if (AppClass.isOnline(HomeActivity.this)) {
			get_home_static_left_task = new GetHomeStaticLeftTask();
			get_home_static_left_task.execute();
		}

		ImageView img = (ImageView) findViewById(R.id.policy_img);

		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						Policy_web_activity.class);
				startActivity(i);
			}
		});
		// Builds the app's folder path on external storage, creates it if missing, and points
		// mFileTemp at the working file inside it.
		save_location = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + AppHelper.folder_name;

		File file = new File(save_location);
		if (!file.exists()) {
			file.mkdirs();
		}
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			mFileTemp = new File(file, AppHelper.temp_image_name);
		} else {
			mFileTemp = new File(file, AppHelper.temp_image_name);
		}

		// Wires the three main buttons to this activity's onClick; if a view is missing, the
		// exception is logged and onCreate carries on.
		try {
			ImageView captureBtn = (ImageView) findViewById(R.id.camera);
			ImageView GallaryBtn = (ImageView) findViewById(R.id.gallaery);
			ImageView My_Work = (ImageView) findViewById(R.id.mywork);
			captureBtn.setOnClickListener(this);
			GallaryBtn.setOnClickListener(this);
			My_Work.setOnClickListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id to camera capture, gallery pick or the saved-work screen.
		if (v.getId() == R.id.camera) {
			CameraProcess();
		}
		if (v.getId() == R.id.gallaery) {

			// ACTION_PICK on external image content; the chosen content Uri comes back in
			// onActivityResult under PICK_GALLERY_IMAGE.
			Intent gallaery = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			gallaery.setType("image/*");
			startActivityForResult(gallaery, PICK_GALLERY_IMAGE);

		}
		if (v.getId() == R.id.mywork) {
			FolderScreen();

		}

	}

	private void FolderScreen() {
		Intent intent = new Intent(HomeActivity.this, FolderActivity.class);
		startActivity(intent);
	}

	protected void CameraProcess() {

		try {
			// Same path as mFileTemp (save_location plus AppHelper.temp_image_name), so the
			// camera's output is the file startCropImage later hands to the cropper.
			File cropped_image = new File(save_location + "/"
					+ AppHelper.temp_image_name);
			Intent photocameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			cropped_file_temp = cropped_image;
			picUri = Uri.fromFile(cropped_image);
			// With EXTRA_OUTPUT the camera writes to this file instead of returning image data in
			// the intent, which is why onActivityResult reads picUri rather than the result
			// intent.
			photocameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
			startActivityForResult(photocameraIntent, PICK_CAMERA_IMAGE);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any cancelled or failed result is dropped here for all three request codes before the
		// switch runs.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case PICK_GALLERY_IMAGE:
			try {
				// Copies the picked content into mFileTemp so the cropper works on a local file;
				// both streams are closed in finally even if copying fails, and any exception
				// skips the crop step.
				InputStream inputStream = getContentResolver().openInputStream(
						data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						mFileTemp);
				try {
					copyStream(inputStream, fileOutputStream);
				} finally {
					fileOutputStream.close();
					inputStream.close();
				}
				startCropImage();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case PICK_CAMERA_IMAGE:

			InputStream stream = null;
			if (resultCode == RESULT_OK) {

				try {

					// Opens the file the camera wrote through picUri; a missing file is only
					// logged.
					stream = new FileInputStream(new File(picUri.getPath()));

				} catch (FileNotFoundException e) {
					e.printStackTrace();

				}
				BufferedInputStream buf = new BufferedInputStream(stream);

				BitmapFactory.decodeStream(buf);
				try {
					buf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Cropping reads mFileTemp, the same path the camera wrote to.
				startCropImage();
			} else if (resultCode == RESULT_CANCELED)
				Toast.makeText(getApplicationContext(),
						"User cancelled image capture", Toast.LENGTH_SHORT)
						.show();
			else
				Toast.makeText(getApplicationContext(),
						"Sorry! Failed to capture image", Toast.LENGTH_SHORT)
						.show();

			break;
		case CROP_IMAGE:

			// A result without an image-path extra ends handling; otherwise the bitmap decoded
			// from mFileTemp, not from the returned path, becomes AppHelper.orignalbitmap for the
			// editor opened next.
			String path = data.getStringExtra("image-path");
			if (path == null) {
				return;
			}

			Bitmap mBitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
			AppHelper.orignalbitmap = mBitmap;

			ImageGalleryScreen();

			break;
		}
	}

	/**
	 * Deletes any previous working file, makes sure the folder exists, and points
	 * cropped_file_temp at a new File with the same name.
	 */
	private void getBgFileTemp() {
		save_location = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + AppHelper.folder_name;
		File file_temp = new File(save_location + "/"
				+ AppHelper.temp_image_name);
		if (file_temp.exists()) {
			file_temp.delete();
		}
		File file = new File(save_location);
		if (!file.exists()) {
			file.mkdirs();

		}
		cropped_file_temp = new File(save_location, AppHelper.temp_image_name);
	}

	private void ImageGalleryScreen() {
		Intent i = new Intent(HomeActivity.this, EditorActivity.class);
		startActivity(i);

	}

	/**
	 * Copies until read returns -1 using a 1024-byte buffer, writing only the bytes each read
	 * returned; with full reads a 2500-byte stream is written as 1024, 1024 and 452 bytes. Neither
	 * stream is closed here, so callers own both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Launches CropImage on mFileTemp with scaling on and a 6:6, that is square, aspect ratio; the
	 * result returns as CROP_IMAGE.
	 */
	private void startCropImage() {

		Intent intent = new Intent(HomeActivity.this, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 6);
		intent.putExtra("aspectY", 6);
		startActivityForResult(intent, CROP_IMAGE);
	}

	/**
	 * Same launch as startCropImage, with identical extras and request code.
	 */
	private void startCameraCropImage() {

		Intent intent = new Intent(HomeActivity.this, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 6);
		intent.putExtra("aspectY", 6);
		startActivityForResult(intent, CROP_IMAGE);
	}

	private void setupBottomView() {
		rel_home_static_main = (RelativeLayout) findViewById(R.id.home_static_layout);
		rel_home_static_left = (RelativeLayout) findViewById(R.id.homestatic_app_layout_1);
		img_home_static_left = (ImageView) findViewById(R.id.homestatic_img_icon_1);
		txt_home_static_left = (TextView) findViewById(R.id.homestatic_txt_app_name_1);
		rel_home_static_right = (RelativeLayout) findViewById(R.id.homestatic_app_layout_2);
		img_home_static_right = (ImageView) findViewById(R.id.homestatic_img_icon_2);
		txt_home_static_right = (TextView) findViewById(R.id.homestatic_txt_app_name_2);
		txt_ads_footer = (TextView) findViewById(R.id.homestatic_lbl_footer);

		txt_ads_footer.setTypeface(font_type);
		txt_home_static_left.setTypeface(font_type);
		txt_home_static_right.setTypeface(font_type);

		// All promo containers start hidden; data_handler reveals them only when a list has
		// entries and, for each slot, an icon URL.
		rel_home_static_main.setVisibility(View.GONE);
		rel_home_static_left.setVisibility(View.GONE);
		rel_home_static_right.setVisibility(View.GONE);

		// Pulses each icon between full and 90% size around its centre, 600 ms per half cycle,
		// reversing without end.
		Animation anim_image_left = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		img_home_static_left.startAnimation(anim_image_left);
		anim_image_left.setDuration(600);
		anim_image_left.setInterpolator(new LinearInterpolator());
		anim_image_left.setRepeatCount(Animation.INFINITE);
		anim_image_left.setRepeatMode(Animation.REVERSE);

		Animation anim_image_right = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		img_home_static_right.startAnimation(anim_image_right);
		anim_image_right.setDuration(600);
		anim_image_right.setInterpolator(new LinearInterpolator());
		anim_image_right.setRepeatCount(Animation.INFINITE);
		anim_image_right.setRepeatMode(Animation.REVERSE);

		// The slot can be tapped only once visible, which happens after data_handler has filled
		// the static_left fields read here; the right slot works the same way.
		rel_home_static_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String app_name = static_left_app_name.trim();
				String app_pakage = static_left_app_pakage.trim();

				GotoAppStoreDialog(app_name, app_pakage);
			}
		});

		rel_home_static_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String app_name = static_right_app_name.trim();
				String app_pakage = static_right_app_pakage.trim();

				GotoAppStoreDialog(app_name, app_pakage);
			}
		});

		// The footer opens ADPolicyActivity, sliding it in from the right.
		txt_ads_footer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(HomeActivity.this,
						ADPolicyActivity.class);
				startActivity(browserIntent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
	}

	/**
	 * Fetches the left promo list: onPreExecute records this app's package on the main thread,
	 * doInBackground downloads and parses the JSON, and the outcome goes to data_handler rather
	 * than onPostExecute.
	 */
	public class GetHomeStaticLeftTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			app_pakage_name = ""
					+ getApplicationContext().getPackageName().trim();
		}

		@Override
		public String doInBackground(String... args) {
			JSONArray jsonResultArr;
			JSONObject jsonResultObj = null, jsonObj;
			String app_name, pakage_name, icon_url;
			try {
				array_home_static_left.clear();
				RestClient rest_client = new RestClient(
						AppHelper.home_static_left_url);
				rest_client.execute(0);
				String responseJSON = rest_client.getResponse();

				try {
					// An unparsable response leaves jsonResultObj null; the task posts 99 and
					// continues with an empty object, and a missing or non-array data field is
					// handled likewise, so both cases end with an empty list and message 0.
					jsonResultObj = new JSONObject(responseJSON);
				} catch (Exception ex) {
					Log.e("JSON", ex.toString());
				}
				if (jsonResultObj == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
					jsonResultObj = new JSONObject();
				}
				jsonResultArr = jsonResultObj.optJSONArray("data");
				if (jsonResultArr == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
					jsonResultArr = new JSONArray();
				}
				// Entries whose package_name equals this app's own package are skipped, so the app
				// is not promoted to itself; optString gives an empty string for missing keys. A
				// non-object element makes optJSONObject return null and the next call throw,
				// which the outer catch logs, and then message 0 is not posted.
				for (int j = 0; j < jsonResultArr.length(); j++) {
					jsonObj = jsonResultArr.optJSONObject(j);
					home_static_left_data = new ExitAppLeftClass();
					app_name = jsonObj.optString("app_name");
					pakage_name = jsonObj.optString("package_name");
					icon_url = jsonObj.optString("app_icon");
					if (!app_pakage_name.equals(pakage_name)) {
						home_static_left_data.app_name = app_name;
						home_static_left_data.app_pakage_name = pakage_name;
						home_static_left_data.app_icon_url = icon_url;
						array_home_static_left.add(home_static_left_data);
					}
				}

				data_handler.sendMessage(data_handler.obtainMessage(0));

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}

	/**
	 * Same flow as the left task against AppHelper.home_static_right_url, filling
	 * array_home_static_right and posting message 1, which the handler handles without starting
	 * another request.
	 */
	public class GetHomeStaticRightTask extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			app_pakage_name = ""
					+ getApplicationContext().getPackageName().trim();
		}

		@Override
		public String doInBackground(String... args) {
			JSONArray jsonResultArr;
			JSONObject jsonResultObj = null, jsonObj;
			String app_name, pakage_name, icon_url;
			try {
				array_home_static_right.clear();
				RestClient rest_client = new RestClient(
						AppHelper.home_static_right_url);
				rest_client.execute(0);
				String responseJSON = rest_client.getResponse();

				try {
					jsonResultObj = new JSONObject(responseJSON);
				} catch (Exception ex) {
					Log.e("JSON", ex.toString());
				}
				if (jsonResultObj == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
					jsonResultObj = new JSONObject();
				}
				jsonResultArr = jsonResultObj.optJSONArray("data");
				if (jsonResultArr == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
					jsonResultArr = new JSONArray();
				}
				for (int j = 0; j < jsonResultArr.length(); j++) {
					jsonObj = jsonResultArr.optJSONObject(j);
					home_static_right_data = new ExitAppRightClass();
					app_name = jsonObj.optString("app_name");
					pakage_name = jsonObj.optString("package_name");
					icon_url = jsonObj.optString("app_icon");
					if (!app_pakage_name.equals(pakage_name)) {
						home_static_right_data.app_name = app_name;
						home_static_right_data.app_pakage_name = pakage_name;
						home_static_right_data.app_icon_url = icon_url;
						array_home_static_right.add(home_static_right_data);
					}
				}

				data_handler.sendMessage(data_handler.obtainMessage(1));

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}

	/**
	 * Builds a new untitled dialog on each call, replacing the one held in ad_conform_dialog, and
	 * names the app in its header and question.
	 */
	public void GotoAppStoreDialog(final String app_name, final String app_pakage) {
		ad_conform_dialog = new Dialog(HomeActivity.this,
				R.style.TransparentBackground);
		ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);

		btn_ad_yes = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_yes);
		btn_ad_no = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_no);
		txt_ad_header = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_header);
		txt_ad_message = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_message);

		Typeface font_type = Typeface.createFromAsset(getAssets(),
				AppHelper.roboto_font_path);
		btn_ad_yes.setTypeface(font_type);
		btn_ad_no.setTypeface(font_type);
		txt_ad_header.setTypeface(font_type);
		txt_ad_message.setTypeface(font_type);

		ad_header = app_name;
		ad_message = "Are you sure you want to open " + app_name
				+ " in Play Store?";

		txt_ad_header.setText("" + ad_header);
		txt_ad_message.setText("" + ad_message);
		btn_ad_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Tries the market scheme first; if no activity can handle it,
					// ActivityNotFoundException falls through to the web store URL for the same
					// package, and the dialog is dismissed either way.
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + app_pakage)));
					ad_conform_dialog.dismiss();
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ app_pakage)));
					ad_conform_dialog.dismiss();
				}
			}
		});

		btn_ad_no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ad_conform_dialog.dismiss();
			}
		});
		ad_conform_dialog.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ExitScreen();
	}

	private void ExitScreen() {

		Intent i = new Intent(HomeActivity.this, ExitListActivity.class);
		startActivity(i);
		finish();
	}

}

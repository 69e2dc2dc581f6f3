/*
 * When a network is connected, onCreate starts GetExitAppsTask, which on a background thread reads
 * the left feed and then the right one through getApps and RestClient, turning each entry into an
 * ExitAppLeftClass or ExitAppRightClass kept in the two lists. onPostExecute then runs on the main
 * thread and passes each entry to addRow. addRow inflates a row into the matching column, loads
 * the icon through the shared ImageLoader and sets the row's store click. The lists are written
 * only in doInBackground and read only in onPostExecute, which runs after it.
 */
package pridaro.for_.makeup.camera.exit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import pridaro.for_.makeup.camera.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Exit screen, opened by Back on the home screen: the apps of the two promo feeds, left and right,
 * each row opening its app in the Play Store. Back here leaves the app, as the home screen is
 * already finished.
 */
public class ExitListActivity extends Activity {
	ArrayList<ExitAppLeftClass> array_exit_left = new ArrayList<ExitAppLeftClass>();
	ArrayList<ExitAppRightClass> array_exit_right = new ArrayList<ExitAppRightClass>();
	LinearLayout ll_exit_left, ll_exit_right;
	/**
	 * Built in onCreate before the task is started, so addRow always finds it set; one options
	 * object serves every icon request.
	 */
	DisplayImageOptions image_loader_options;
	// Initialised by HomeActivity, the only screen that opens this one.
	protected ImageLoader image_loader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit_list);
		ll_exit_left = (LinearLayout) findViewById(R.id.exit_list_left);
		ll_exit_right = (LinearLayout) findViewById(R.id.exit_list_right);
		// The loading picture is also used for an empty URL and a failed load, and RGB_565 uses
		// half the memory per pixel of ARGB_8888.
		image_loader_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.exit_sample_loading)
				.showImageForEmptyUri(R.drawable.exit_sample_loading)
				.showImageOnFail(R.drawable.exit_sample_loading)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// isOnline only reads the active network's state, so a connected network that can't reach
		// the feeds still runs the task and ends with empty lists from getApps; offline, both
		// columns stay empty.
		if (AppClass.isOnline(ExitListActivity.this)) {
			new GetExitAppsTask().execute();
		}
	}

	/**
	 * Reads one feed ({"data":[{"app_name","package_name","app_icon"}]}), leaving out this app's
	 * own package; a failed request or a bad body gives no entries.
	 */
	ArrayList<JSONObject> getApps(String url) {
		ArrayList<JSONObject> apps = new ArrayList<JSONObject>();
		RestClient client = new RestClient(url);
		// execute blocks until the body arrives or the request fails, which is why getApps is only
		// called from doInBackground.
		client.execute(0);
		try {
			// After a failed request getResponse is null, and parsing it throws, which the catch
			// below turns into an empty list.
			JSONArray data = new JSONObject(client.getResponse())
					.getJSONArray("data");
			for (int j = 0; j < data.length(); j++) {
				JSONObject app = data.getJSONObject(j);
				// Dropping entries whose package_name is this app's own package keeps the app from
				// listing itself; an entry without the key is kept.
				if (!getPackageName().equals(app.optString("package_name"))) {
					apps.add(app);
				}
			}
		} catch (Exception e) {
			// Entries added before a bad one stay in the list, since the loop stops at the first
			// entry that isn't an object.
			Log.e("JSON", e.toString());
		}
		return apps;
	}

	public class GetExitAppsTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Both feeds are fetched one after the other on this same background thread, left
			// first.
			for (JSONObject app : getApps(AppHelper.home_static_left_url)) {
				ExitAppLeftClass left = new ExitAppLeftClass();
				left.app_name = app.optString("app_name");
				left.app_pakage_name = app.optString("package_name");
				left.app_icon_url = app.optString("app_icon");
				array_exit_left.add(left);
			}
			for (JSONObject app : getApps(AppHelper.home_static_right_url)) {
				ExitAppRightClass right = new ExitAppRightClass();
				right.app_name = app.optString("app_name");
				right.app_pakage_name = app.optString("package_name");
				right.app_icon_url = app.optString("app_icon");
				array_exit_right.add(right);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread once doInBackground has returned, so the views can be
			// changed here; rows appear in feed order.
			for (ExitAppLeftClass app : array_exit_left) {
				addRow(ll_exit_left, app.app_name, app.app_pakage_name,
						app.app_icon_url);
			}
			for (ExitAppRightClass app : array_exit_right) {
				addRow(ll_exit_right, app.app_name, app.app_pakage_name,
						app.app_icon_url);
			}
		}
	}

	private void addRow(LinearLayout list, String app_name,
			final String app_pakage, String app_icon_url) {
		// Passing the column with attachToRoot false gives the row that column's layout params;
		// addView attaches it at the end.
		View row = getLayoutInflater().inflate(R.layout.exit_list_row, list,
				false);
		((TextView) row.findViewById(R.id.exit_txt_app_name)).setText(app_name);
		// The icon is fetched asynchronously, so the row shows the loading picture until it
		// arrives.
		image_loader.displayImage(app_icon_url,
				(ImageView) row.findViewById(R.id.exit_img_icon),
				image_loader_options);
		row.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The Play Store app when it is there, else the same page in the browser.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + app_pakage)));
				} catch (ActivityNotFoundException anfe) {
					// The package name is appended to AppHelper.rate_url just as it is appended to
					// the market URI above.
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(AppHelper.rate_url + app_pakage)));
				}
			}
		});
		list.addView(row);
	}
}

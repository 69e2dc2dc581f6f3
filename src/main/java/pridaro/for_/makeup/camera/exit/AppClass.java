package pridaro.for_.makeup.camera.exit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppClass {

	/**
	 * True when the active network is connected; the promo feeds are only requested then.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// There is no active network info when the device is offline; the tests set it to null so
		// that home requests no feed.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}
}

package pridaro.for_.makeup.camera.exit;

import android.util.Log;

import pridaro.for_.makeup.camera.HomeActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one URL; the body is kept for getResponse, which stays null when the request fails.
 */
public class RestClient {
	private String url;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public String getResponse() {
		return response;
	}

	/**
	 * Only GET (0) is sent; it runs on the calling thread, so callers run it in the background.
	 */
	public void execute(int method) {
		// Kept null until the connection opens, so finally disconnects only a connection that was
		// opened.
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Each step may wait up to 15 s, so a dead server holds the calling thread for at
			// least that long.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// HttpURLConnection throws here on an error status, so response stays null.
			InputStream input = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			HomeActivity.copyStream(input, body);
			input.close();
			// The body is decoded as UTF-8 whatever charset the server names.
			response = body.toString("UTF-8");
		} catch (Exception e) {
			Log.e("RestClient", e.toString());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

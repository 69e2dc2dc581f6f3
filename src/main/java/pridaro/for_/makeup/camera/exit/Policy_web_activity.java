/*
 * A single-screen activity that, on creation, inflates its layout and points its WebView at
 * policy_url.
 */
package pridaro.for_.makeup.camera.exit;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import pridaro.for_.makeup.camera.R;

/**
 * Shows the app's privacy policy, a page shipped in the assets.
 */
public class Policy_web_activity extends Activity {
	public static final String policy_url = "file:///android_asset/privacy_policy.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy_web);
		WebView web = (WebView) findViewById(R.id.policy_web);
		web.loadUrl(policy_url);
	}
}

package pridaro.for_.makeup.camera.exit;

import android.app.Activity;
import android.os.Bundle;

import pridaro.for_.makeup.camera.R;

/**
 * Shows the app's ad policy text; opened from the home screen's ads footer.
 */
public class ADPolicyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The policy text sits in the layout; nothing is loaded at run time.
		setContentView(R.layout.activity_ad_policy);
	}
}

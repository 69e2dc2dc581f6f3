/*
 * Drives the home screen and the screens it opens under Robolectric, with the promo feeds served
 * by a local HTTP server whose answers each test sets in advance. serveFeeds starts the server and
 * points the AppHelper feed URLs at it, and feed builds the JSON bodies. startHomeWithFeeds waits
 * for both feed tasks and drains the main looper so that assertions see the finished views. Tests
 * that follow a tap read the started intent from the shadow activity and build the next activity
 * from that intent.
 */
package pridaro.for_.makeup.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pridaro.for_.makeup.camera.exit.ADPolicyActivity;
import pridaro.for_.makeup.camera.exit.AppHelper;
import pridaro.for_.makeup.camera.exit.ExitListActivity;
import pridaro.for_.makeup.camera.exit.Policy_web_activity;

/** Home screen, its promo feeds (served on 127.0.0.1), the exit screen and the two policy screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	/**
	 * The app's own package; feeds include it to check that it is filtered out of the promo slots
	 * and the exit lists.
	 */
	static final String OWN = "pridaro.for_.makeup.camera";
	/**
	 * Path-to-body map read by the server handler; each test fills it before starting an activity,
	 * and a path with no entry gets 404.
	 */
	final Map<String, String> feeds = new HashMap<String, String>();
	HttpServer server;
	String base;

	@Before
	public void serveFeeds() throws Exception {
		// Port 0 lets the system pick a free port, so parallel or repeated runs don't collide.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = feeds.get(exchange.getRequestURI().getPath());
			// A missing body answers 404 with length -1, which sends no body; "/icon.png" is never
			// put in the map, so every icon request gets 404 too.
			byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// These URLs are static fields, so each test overwrites them with its own server's address
		// before any activity starts.
		AppHelper.home_static_left_url = base + "/left";
		AppHelper.home_static_right_url = base + "/right";
	}

	@After
	public void stop() {
		server.stop(0);
		// ImageLoader is a process-wide singleton; destroying it keeps its state from carrying
		// into the next test.
		ImageLoader.getInstance().destroy();
	}

	/**
	 * Takes name/package pairs, e.g. feed("A", "a") gives
	 * {"data":[{"app_name":"A","package_name":"a","app_icon":"<base>/icon.png"}]}; an odd count
	 * throws ArrayIndexOutOfBoundsException, and values are not escaped, so a quote in a name
	 * breaks the JSON.
	 */
	String feed(String... apps) {
		StringBuilder data = new StringBuilder();
		for (int i = 0; i < apps.length; i += 2) {
			// The comma goes before every entry but the first.
			data.append(i == 0 ? "" : ",").append("{\"app_name\":\"").append(apps[i])
					.append("\",\"package_name\":\"").append(apps[i + 1])
					.append("\",\"app_icon\":\"").append(base).append("/icon.png\"}");
		}
		return "{\"data\":[" + data + "]}";
	}

	HomeActivity startHomeWithFeeds() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Blocks up to ten seconds for the left feed task, then idles the main looper so work it
		// posted there runs; a slow or failed fetch surfaces here as TimeoutException or
		// ExecutionException.
		home.get_home_static_left_task.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		home.get_home_static_right_task.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	@Test
	public void launcherHomeBindsItsControls() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(OWN);
		// The manifest must resolve the launcher intent to HomeActivity; get(0) throws if nothing
		// resolves.
		assertEquals(HomeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0).activityInfo.name);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
		for (int id : new int[] { R.id.camera, R.id.gallaery, R.id.mywork, R.id.policy_img,
				R.id.homestatic_lbl_footer }) {
			assertTrue(home.findViewById(id).hasOnClickListeners());
		}
		home.findViewById(R.id.mywork).performClick();
		assertEquals(FolderActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void promoFeedsFillBothSlotsButNeverWithThisApp() throws Exception {
		// The own package is first on the left and in the middle on the right, so filtering is
		// checked at both positions: three entries leave two on each side.
		feeds.put("/left", feed("Own", OWN, "Left A", "left.a", "Left B", "left.b"));
		feeds.put("/right", feed("Right A", "right.a", "Own", OWN, "Right B", "right.b"));
		HomeActivity home = startHomeWithFeeds();

		assertEquals(2, home.array_home_static_left.size());
		assertEquals(2, home.array_home_static_right.size());
		assertEquals(View.VISIBLE, home.rel_home_static_main.getVisibility());
		assertEquals(View.VISIBLE, home.rel_home_static_left.getVisibility());
		assertEquals(View.VISIBLE, home.rel_home_static_right.getVisibility());
		// The pattern accepts either remaining entry, so the assertion doesn't depend on which one
		// the slot shows.
		assertTrue(home.txt_home_static_left.getText().toString().matches("Left [AB]"));
		assertTrue(home.txt_home_static_right.getText().toString().matches("Right [AB]"));
	}

	@Test
	public void emptyFeedKeepsItsSlotHidden() throws Exception {
		feeds.put("/left", "{\"data\":[]}");
		feeds.put("/right", feed("Right A", "right.a"));
		HomeActivity home = startHomeWithFeeds();

		// The left slot hides on an empty list while the outer container stays visible because the
		// right slot has an entry.
		assertEquals(View.GONE, home.rel_home_static_left.getVisibility());
		assertEquals(View.VISIBLE, home.rel_home_static_right.getVisibility());
		assertEquals(View.VISIBLE, home.rel_home_static_main.getVisibility());
	}

	@Test
	public void promoTapAsksBeforeOpeningThePlayStore() throws Exception {
		feeds.put("/left", feed("Left A", "left.a"));
		feeds.put("/right", feed("Right A", "right.a"));
		HomeActivity home = startHomeWithFeeds();

		// The tap only opens a confirmation dialog; nothing starts until Yes is pressed.
		home.rel_home_static_left.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to open Left A in Play Store?",
				((TextView) dialog.findViewById(R.id.dialog_clear_txt_message)).getText().toString());
		dialog.findViewById(R.id.dialog_clear_btn_yes).performClick();
		Intent market = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=left.a", market.getDataString());
		assertFalse(dialog.isShowing());

		home.rel_home_static_right.performClick();
		dialog = ShadowDialog.getLatestDialog();
		// No closes the dialog, and the null check below proves no intent was started.
		dialog.findViewById(R.id.dialog_clear_btn_no).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());

		// Without a Play Store app the same page opens in the browser.
		String web = "http://play.google.com/store/apps/details?id=left.a";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the web URL gets a resolving activity, so the market intent has no target.
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		// With activity checks on, startActivity throws ActivityNotFoundException for an intent
		// nothing resolves, so the market intent fails and the web URL must be the one that
		// starts.
		shadowOf(home.getApplication()).checkActivities(true);
		home.rel_home_static_left.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_yes).performClick();
		assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void backOpensTheExitScreenListingTheFeedsApps() throws Exception {
		feeds.put("/left", feed("Left A", "left.a", "Own", OWN));
		feeds.put("/right", feed("Right A", "right.a"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Back finishes the home screen and starts the exit list; the feed tasks are not awaited
		// here.
		home.onBackPressed();
		assertTrue(home.isFinishing());
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ExitListActivity.class.getName(), next.getComponent().getClassName());

		// Queues AsyncTasks instead of running them in the background, so runAll executes them on
		// this thread at a known point, and idle then delivers their main-thread results.
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		ExitListActivity exit = Robolectric.buildActivity(ExitListActivity.class, next).setup().get();
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout left = (LinearLayout) exit.findViewById(R.id.exit_list_left);
		LinearLayout right = (LinearLayout) exit.findViewById(R.id.exit_list_right);
		// Each list holds one row: the own package was dropped from the left feed.
		assertEquals(1, left.getChildCount());
		assertEquals(1, right.getChildCount());
		assertEquals("Left A", ((TextView) left.getChildAt(0).findViewById(R.id.exit_txt_app_name)).getText());
		assertEquals("Right A", ((TextView) right.getChildAt(0).findViewById(R.id.exit_txt_app_name)).getText());

		right.getChildAt(0).performClick();
		assertEquals("market://details?id=right.a", shadowOf(exit).getNextStartedActivity().getDataString());
	}

	@Test
	public void policyIconShowsTheShippedPolicyPage() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.policy_img).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Policy_web_activity.class.getName(), next.getComponent().getClassName());

		Policy_web_activity policy = Robolectric.buildActivity(Policy_web_activity.class, next).setup().get();
		WebView web = (WebView) policy.findViewById(R.id.policy_web);
		assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
		// read() returns -1 for an empty file, so a positive first byte proves the asset exists
		// and has content.
		assertTrue(policy.getAssets().open("privacy_policy.html").read() > 0);
	}

	@Test
	public void footerShowsTheAdPolicy() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.homestatic_lbl_footer).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ADPolicyActivity.class.getName(), next.getComponent().getClassName());

		ADPolicyActivity policy = Robolectric.buildActivity(ADPolicyActivity.class, next).setup().get();
		// The screen must show exactly the ad_policy string resource.
		assertEquals(policy.getString(R.string.ad_policy),
				((TextView) policy.findViewById(R.id.ad_policy_text)).getText().toString());
	}
}

/*
 * Robolectric tests that drive the real activities through their buttons and fake what lies
 * outside the app: the network is switched off so home asks for no feed, a provider registered
 * under the media authority answers the scan call, gallery streams are registered with the shadow
 * resolver, and results are handed back with receiveResult. The helpers chain the screens:
 * startHome, cropAndReturn, startEditor and addSticker. Because AppHelper's bitmaps are static,
 * each test sets the ones it reads before it builds a screen, and the ImageLoader singleton is
 * destroyed after every test.
 */
package pridaro.for_.makeup.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.GridView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import com.nostra13.universalimageloader.core.ImageLoader;

import image.rb.crop.CropImage;
import pridaro.for_.makeup.camera.exit.AppHelper;

/** Photo in from the camera or the gallery, the crop, the editor and its stickers. */
@RunWith(RobolectricTestRunner.class)
public class EditorFlowTest {

	/**
	 * ImageLoader is a process-wide singleton, so destroying it means the next test starts with no
	 * configured loader.
	 */
	@After
	public void stop() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/** Home without network, so that it asks for no promo feed. */
	static HomeActivity startHome() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes AppClass.isOnline return false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// setup() takes the activity through create, start and resume to a visible screen.
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** The device's media provider: the system has it scan the file the camera is to write. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * Encodes a fresh, unpainted bitmap of the given size; the tests check only the width and
	 * height of what comes out of the crop.
	 */
	static byte[] jpeg(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** Runs the crop screen that home started and hands its result back; returns what home starts next. */
	static Intent cropAndReturn(HomeActivity home) {
		ShadowActivity shadowHome = shadowOf(home);
		Intent crop = shadowHome.getNextStartedActivity();
		// An aspectX of 6 shows that home asks for a fixed ratio; the square results asserted by
		// both photo tests come from it.
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		assertEquals(6, crop.getIntExtra("aspectX", 0));
		// The crop screen finishes with RESULT_OK during setup, with no touch, so its default crop
		// is what comes back.
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		// Giving the crop's result intent back to home makes home start its next screen, which
		// getNextStartedActivity then returns.
		shadowHome.receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		return shadowHome.getNextStartedActivity();
	}

	@Test
	public void galleryPickIsCroppedSquareIntoTheEditor() {
		HomeActivity home = startHome();
		home.findViewById(R.id.gallaery).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Any content Uri works here, as the shadow resolver serves the registered stream for it.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// A 300×200 picture: the square crop is limited by the shorter side, so it comes out
		// 200×200.
		shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(300, 200)));
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		Intent editor = cropAndReturn(home);
		assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(200, AppHelper.orignalbitmap.getWidth());
		assertEquals(200, AppHelper.orignalbitmap.getHeight());
	}

	@Test
	public void cameraShotIsCroppedSquareIntoTheEditor() throws Exception {
		// Registered before home is built, so the provider is in place when the capture is
		// requested.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		HomeActivity home = startHome();
		home.findViewById(R.id.camera).performClick();
		Intent capture = shadowOf(home).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// Home names the file the camera must write in EXTRA_OUTPUT; the test writes a 120×160
		// JPEG there, as a camera app would, and then returns a result with no data.
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream photo = new FileOutputStream(new File(output.getPath()));
		photo.write(jpeg(120, 160));
		photo.close();
		shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);

		Intent editor = cropAndReturn(home);
		assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
		// A portrait 120×160 shot crops to 120×120, again the shorter side.
		assertEquals(120, AppHelper.orignalbitmap.getWidth());
		assertEquals(120, AppHelper.orignalbitmap.getHeight());
	}

	/**
	 * Builds a MotionEvent from x,y pairs, one pointer per pair with ids 0, 1 and so on; for
	 * POINTER_DOWN and POINTER_UP the caller packs the pointer index into the action with
	 * ACTION_POINTER_INDEX_SHIFT.
	 */
	static MotionEvent touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// After the coordinates come metaState 0, buttonState 0, x and y precision 1, deviceId 0,
		// edgeFlags 0, source 0 and flags 0.
		return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static EditorActivity startEditor() {
		// EditorActivity.onCreate shows this bitmap, so it has to be set before the activity is
		// built.
		AppHelper.orignalbitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		return Robolectric.buildActivity(EditorActivity.class).setup().get();
	}

	/** Picks the first sticker of the spectacles tab in PagerActivity and hands it to the editor. */
	static PhotoSorterView.Img addSticker(EditorActivity editor) {
		editor.findViewById(R.id.btn_sticker).performClick();
		// Only the intent is kept: receiveResult later finds the request code, PICK_STICKER, from
		// this same intent.
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(PagerActivity.class.getName(), pick.getComponent().getClassName());
		ActivityController<PagerActivity> controller = Robolectric.buildActivity(PagerActivity.class, pick).setup();
		PagerActivity pager = controller.get();
		AssetManager assets = pager.getAssets();
		// The asset manager's reference count before the tab switch; each open asset stream adds
		// to it.
		int streams = ReflectionHelpers.getField(assets, "mNumRefs");
		pager.findViewById(R.id.lin_btn_spect).performClick();
		// The pages built for the new tab keep none of their sticker streams open (the count can
		// only drop meanwhile, as the collector closes what earlier tests left).
		assertTrue((int) ReflectionHelpers.getField(assets, "mNumRefs") <= streams);
		ViewPager vp = (ViewPager) pager.findViewById(R.id.pager);
		// The spectacles tab is page index 2 of the pager.
		assertEquals(2, vp.getCurrentItem());
		// The pressed tab takes button_press_color, and the lips tab is set back to
		// button_normal_color.
		assertEquals(pager.getResources().getColor(R.color.button_press_color),
				((ColorDrawable) pager.findViewById(R.id.lin_btn_spect).getBackground()).getColor());
		assertEquals(pager.getResources().getColor(R.color.button_normal_color),
				((ColorDrawable) pager.findViewById(R.id.lin_btn_lip).getBackground()).getColor());
		// Making the activity visible lays out the pager, so its pages get positions and the grid
		// gets child views.
		controller.visible();
		GridView grid = null;
		// The pager can build pages on either side of the current one, so the page on screen is
		// found by position rather than by child index.
		for (int i = 0; i < vp.getChildCount(); i++) {
			if (vp.getChildAt(i).getLeft() == vp.getScrollX()) { // the page on screen
				grid = (GridView) vp.getChildAt(i).findViewById(R.id.gridView1);
			}
		}
		// This tab's grid holds two stickers.
		assertEquals(2, grid.getCount());
		// A tap on the cell's image, not a grid item click, picks the sticker: the pager then
		// finishes with RESULT_OK and leaves the bitmap in AppHelper.stickerbitmap.
		grid.getChildAt(0).findViewById(R.id.imageView1).performClick();
		assertTrue(pager.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
		assertNotNull(AppHelper.stickerbitmap);
		// Giving the result back runs the editor's onActivityResult, which adds the sticker to
		// photo_sorter.
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(pager).getResultIntent());
		assertEquals(1, editor.photo_sorter.mImages.size());
		return editor.photo_sorter.mImages.get(0);
	}

	@Test
	public void pickedStickerIsDraggedPinchedTurnedAndRemoved() {
		EditorActivity editor = startEditor();
		PhotoSorterView.Img sticker = addSticker(editor);
		PhotoSorterView view = editor.photo_sorter;
		assertSame(AppHelper.stickerbitmap, sticker.getImage());
		// The sticker is placed with its centre at (150, 150).
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 150));
		assertSame(sticker, view.selectedImg);
		// A drag from (150, 150) to (200, 180) adds the offset (50, 30) to the centre held at
		// touch down, which gives (200, 180).
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 180));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 200, 180));
		assertEquals(200, sticker.getCenterX(), 0.01);
		assertEquals(180, sticker.getCenterY(), 0.01);

		float scale = sticker.getScaleFactor();
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 180));
		// The second finger at (220, 180) re-anchors the gesture at midpoint (210, 180) and
		// distance 20, together with the sticker's current scale.
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 180, 220, 180));
		// Fingers at x 190 and 230 are 40 apart, and 40 / 20 gives a ratio of 2, so the scale
		// doubles; the midpoint is still (210, 180), so the centre does not move.
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 190, 180, 230, 180));
		assertEquals(2 * scale, sticker.getScaleFactor(), 0.001);
		// Fingers at (210, 160) and (210, 200): atan2(40, 0) is π/2 against an anchored angle of
		// 0, a quarter turn; the distance is still 40 and the midpoint still (210, 180), so the
		// centre stays at x 200.
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 210, 160, 210, 200));
		assertEquals(Math.PI / 2, sticker.getAngle(), 0.001);
		assertEquals(200, sticker.getCenterX(), 0.01);
		// Lifting the second finger re-anchors on the remaining one, so the jump from the midpoint
		// to the single finger does not move the sticker.
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 210, 160, 210, 200));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 210, 160));

		// A touch beside the sticker moves nothing.
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 60));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 60, 60));
		assertEquals(200, sticker.getCenterX(), 0.01);

		// The sticker still counts as selected, since the touch on empty space selected nothing
		// new, so remove takes it out.
		editor.findViewById(R.id.btn_remove).performClick();
		assertEquals(0, view.mImages.size());
	}

	@Test
	public void doneRendersTheFrameIntoFinalActivity() {
		EditorActivity editor = startEditor();
		// Done renders editor_frame into AppHelper.finalbitmap and then starts FinalActivity.
		editor.findViewById(R.id.btn_done).performClick();
		Intent next = shadowOf(editor).getNextStartedActivity();
		assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
		// The rendered picture has the frame's laid-out size; the height check shows that setup
		// gave the frame a real layout.
		assertEquals(editor.editor_frame.getWidth(), AppHelper.finalbitmap.getWidth());
		assertEquals(editor.editor_frame.getHeight(), AppHelper.finalbitmap.getHeight());
		assertTrue(editor.editor_frame.getHeight() > 0);
	}
}

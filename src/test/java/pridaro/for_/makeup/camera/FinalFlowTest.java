/*
 * Robolectric tests of the screens that come after the editor, each reached the way the app
 * reaches it: startFinal goes through the editor's done control, and save taps the save control
 * and answers its confirmation dialog. The saved-work folder is FinalActivity's destination;
 * savedFolder empties it for the My Work tests, which count files. The effects test swaps in a
 * paused executor so the thumbnail task runs only when the test calls runAll, and then idles the
 * main looper to deliver the task's result.
 */
package pridaro.for_.makeup.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pridaro.for_.makeup.camera.exit.AppHelper;

/** Effects, save, the share screen and My Work. */
@RunWith(RobolectricTestRunner.class)
public class FinalFlowTest {

	/** The editor's done control opens FinalActivity, as in the app. */
	static FinalActivity startFinal() {
		EditorActivity editor = EditorFlowTest.startEditor();
		editor.findViewById(R.id.btn_done).performClick();
		Intent next = shadowOf(editor).getNextStartedActivity();
		return Robolectric.buildActivity(FinalActivity.class, next).setup().get();
	}

	static Bitmap shown(ImageView view) {
		// Returns the bitmap an ImageView shows, so tests can compare it by identity with
		// assertSame.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void effectStripOffersOriginalAndSeventeenEffects() {
		FinalActivity fin = startFinal();
		// AsyncTasks started after this call queue on the paused executor; runAll runs their
		// background part, and idling the main looper then runs onPostExecute.
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		fin.findViewById(R.id.btn_effect).performClick();
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, fin.HsList.getVisibility());
		// Eighteen thumbnails: Original at position 0, then the seventeen thumbName entries in
		// order, so child i shows thumbName[i - 1].
		assertEquals(18, fin.llHsList.getChildCount());
		for (int i = 0; i < 18; i++) {
			TextView name = (TextView) fin.llHsList.getChildAt(i).findViewById(R.id.tvEffectName);
			assertEquals(i == 0 ? "Original" : fin.thumbName[i - 1], name.getText().toString());
		}

		Bitmap original = shown(fin.main);
		// Child 3 shows thumbName[2] and stores filterIndex 2: an effect's index is its position
		// minus one, because Original takes position 0.
		fin.llHsList.getChildAt(3).findViewById(R.id.llThumb).performClick();
		assertEquals(2, Utils.filterIndex);
		// An effect shows a new bitmap; tapping Original, here on its image rather than llThumb,
		// brings back the very same bitmap object.
		assertNotSame(original, shown(fin.main));
		fin.llHsList.getChildAt(0).findViewById(R.id.ivThumb).performClick();
		assertSame(original, shown(fin.main));

		// A second tap on the effect control hides the strip.
		fin.findViewById(R.id.btn_effect).performClick();
		assertEquals(View.GONE, fin.HsList.getVisibility());
	}

	/** Taps save and answers the dialog; returns the files in the saved-work folder. */
	static File[] save(FinalActivity fin, int answer) {
		fin.findViewById(R.id.btn_save).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Would you like to save this image?",
				((TextView) dialog.findViewById(R.id.txtmsg)).getText().toString());
		dialog.findViewById(answer).performClick();
		// Either answer closes the dialog.
		assertFalse(dialog.isShowing());
		// The folder is listed right after the answer, so any file is written during the click
		// itself.
		return fin.destination.listFiles();
	}

	@Test
	public void saveWritesOneJpegAndOpensTheShareScreen() {
		FinalActivity fin = startFinal();
		assertEquals(0, save(fin, R.id.btno).length);

		File[] saved = save(fin, R.id.btyes);
		assertEquals(1, saved.length);
		// The saved name is made of digits followed by .jpg.
		assertTrue(saved[0].getName().matches("\\d+\\.jpg"));
		assertTrue(saved[0].length() > 0);
		// The first broadcast asks the media scanner to index the Uri of the saved file.
		Intent scan = shadowOf(fin.getApplication()).getBroadcastIntents().get(0);
		assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());
		// Saving finishes the editor through the static EditorActivity.editor_activity, then opens
		// the share screen.
		assertTrue(EditorActivity.editor_activity.isFinishing());
		assertEquals(ImageShareActivity.class.getName(),
				shadowOf(fin).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareScreenSharesTheSavedFileAndLeadsOn() {
		FinalActivity fin = startFinal();
		File saved = save(fin, R.id.btyes)[0];
		Intent next = shadowOf(fin).getNextStartedActivity();
		ImageShareActivity share = Robolectric.buildActivity(ImageShareActivity.class, next).setup().get();
		// The share screen shows AppHelper.finalbitmap itself, the rendered picture, not a bitmap
		// decoded from the file.
		assertSame(AppHelper.finalbitmap, shown(share.imageView));

		share.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a send intent whose stream is the file just saved.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

		share.findViewById(R.id.btn_folder).performClick();
		assertEquals(FolderActivity.class.getName(),
				shadowOf(share).getNextStartedActivity().getComponent().getClassName());
		// A fresh share screen is built from the same intent to try the home control.
		share = Robolectric.buildActivity(ImageShareActivity.class, next).setup().get();
		share.findViewById(R.id.btn_home).performClick();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(share).getNextStartedActivity().getComponent().getClassName());
		assertTrue(share.isFinishing());
	}

	/**
	 * Builds FinalActivity only to learn destination, then deletes every file in it so that file
	 * counts start from zero.
	 */
	static File savedFolder() {
		FinalActivity fin = startFinal();
		for (File file : fin.destination.listFiles()) {
			file.delete();
		}
		return fin.destination;
	}

	@Test
	public void emptyMyWorkShowsTheNotice() {
		savedFolder();
		FolderActivity folder = Robolectric.buildActivity(FolderActivity.class).setup().get();
		assertEquals(View.VISIBLE, folder.findViewById(R.id.ll_nofav).getVisibility());
		// With no files, the notice is shown and the grid has no items.
		assertEquals(0, folder.gv.getCount());
	}

	@Test
	public void myWorkListsNewestFirstAndDeletesOnlyOnYes() throws Exception {
		File dir = savedFolder();
		for (String name : new String[] { "1700000000000.jpg", "1800000000000.jpg" }) {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}
		FolderActivity folder = Robolectric.buildActivity(FolderActivity.class).setup().get();
		assertEquals(View.GONE, folder.findViewById(R.id.ll_nofav).getVisibility());
		GridView grid = folder.gv;
		assertEquals(2, grid.getCount());
		// Position 0 holds the file with the larger number, which is also the one written second.
		assertTrue(((String) grid.getItemAtPosition(0)).endsWith("1800000000000.jpg"));
		assertTrue(((String) grid.getItemAtPosition(1)).endsWith("1700000000000.jpg"));

		// An item click opens the zoom dialog for that file, and its share control sends that same
		// file.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Dialog zoom = ShadowDialog.getLatestDialog();
		assertTrue(zoom.isShowing());
		zoom.findViewById(R.id.share).performClick();
		Intent send = shadowOf(folder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(new File((String) grid.getItemAtPosition(0))), send.getParcelableExtra(Intent.EXTRA_STREAM));
		zoom.findViewById(R.id.delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Cancel in the confirmation dialog closes it and keeps the file.
		confirm.findViewById(R.id.btcancle).performClick();
		assertFalse(confirm.isShowing());
		assertTrue(new File(dir, "1800000000000.jpg").exists());

		zoom.findViewById(R.id.delete).performClick();
		// Yes deletes the file and reopens My Work: the folder screen finishes and starts a new
		// FolderActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();
		assertFalse(new File(dir, "1800000000000.jpg").exists());
		assertTrue(folder.isFinishing());
		assertEquals(FolderActivity.class.getName(),
				shadowOf(folder).getNextStartedActivity().getComponent().getClassName());
		// The zoom dialog's home control still opens HomeActivity after the reopen.
		zoom.findViewById(R.id.home).performClick();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(folder).getNextStartedActivity().getComponent().getClassName());
	}
}

package pridaro.for_.makeup.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import pridaro.for_.makeup.camera.exit.AppHelper;

/**
 * Editor: shows the cropped photo with the stickers over it; stickers come from PagerActivity and
 * the finished picture goes on to FinalActivity.
 */
public class EditorActivity extends Activity {
	public static final int PICK_STICKER = 1;
	/**
	 * This screen, for FinalActivity to finish after saving and the share and folder screens to
	 * finish on leaving.
	 */
	public static Activity editor_activity;
	FrameLayout editor_frame;
	PhotoSorterView photo_sorter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		// Set on every create, so FinalActivity always finishes the editor that was created last.
		editor_activity = this;
		editor_frame = (FrameLayout) findViewById(R.id.editor_frame);
		photo_sorter = (PhotoSorterView) findViewById(R.id.photo_sorter);
		ImageView photo = (ImageView) findViewById(R.id.editor_img);
		// The crop result that HomeActivity leaves in AppHelper; the tests fill it the same way
		// before building this screen.
		photo.setImageBitmap(AppHelper.orignalbitmap);

		findViewById(R.id.btn_sticker).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(EditorActivity.this,
								PagerActivity.class);
						// The request code lets onActivityResult tell a sticker pick from any
						// other result.
						startActivityForResult(i, PICK_STICKER);
					}
				});
		// removeDrawable leaves the stickers as they are when nothing is selected.
		findViewById(R.id.btn_remove).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						photo_sorter.removeDrawable(photo_sorter.selectedImg);
						photo_sorter.invalidate();
					}
				});
		// The photo and its stickers are rendered together from the frame that holds both.
		findViewById(R.id.btn_done).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The bitmap has the frame's own width and height, as the done test
						// checks.
						AppHelper.finalbitmap = FinalActivity
								.loadBitmapFromView(editor_frame);
						Intent i = new Intent(EditorActivity.this,
								FinalActivity.class);
						startActivity(i);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// PagerActivity hands the chosen sticker over in AppHelper.stickerbitmap.
		if (requestCode == PICK_STICKER && resultCode == RESULT_OK) {
			// Each accepted pick adds one sticker, sized against the frame as it is laid out now.
			photo_sorter.setPinchWidget(AppHelper.stickerbitmap,
					editor_frame.getWidth(), editor_frame.getHeight(), 0, 0);
			photo_sorter.invalidate();
		}
	}
}

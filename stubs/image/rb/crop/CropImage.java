// Small working replacement for the crop screen of the image.rb.crop library, which is not served:
// it crops the image at "image-path" to the aspectX:aspectY region (centred, the largest that fits),
// writes it back to the same path and finishes with RESULT_OK and "image-path" in the result; a
// path it can't read or write ends in RESULT_CANCELED.
package image.rb.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("image-path");
		int aspectX = getIntent().getIntExtra("aspectX", 0);
		int aspectY = getIntent().getIntExtra("aspectY", 0);
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		setResult(RESULT_CANCELED);
		if (bitmap != null) {
			int width = bitmap.getWidth(), height = bitmap.getHeight();
			if (aspectX > 0 && aspectY > 0) {
				if (width * aspectY > height * aspectX) {
					width = height * aspectX / aspectY;
				} else {
					height = width * aspectY / aspectX;
				}
			}
			Bitmap cropped = Bitmap.createBitmap(bitmap,
					(bitmap.getWidth() - width) / 2,
					(bitmap.getHeight() - height) / 2, width, height);
			try {
				FileOutputStream out = new FileOutputStream(path);
				cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				setResult(RESULT_OK, new Intent().putExtra("image-path", path));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}

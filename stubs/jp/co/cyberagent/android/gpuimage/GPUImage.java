// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage.GPUImage), an OpenGL renderer that can't run
// here: it is not rebuilt, so every filter hands back an unchanged copy of the picture.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class GPUImage {
	private Bitmap image;

	public interface ResponseListener<T> {
		void response(T item);
	}

	public GPUImage(Context context) {
	}

	/**
	 * The filter is ignored in this stub, whereas the real GPUImage renders with it.
	 */
	public void setFilter(GPUImageFilter filter) {
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	public Bitmap getBitmapWithFilterApplied() {
		return image.copy(image.getConfig(), true);
	}

	/** Calls the listener once per filter, in list order, with the picture as that filter leaves it. */
	public static void getBitmapForMultipleFilters(Bitmap bitmap,
			List<GPUImageFilter> filters, ResponseListener<Bitmap> listener) {
		for (int i = 0; i < filters.size(); i++) {
			listener.response(bitmap.copy(bitmap.getConfig(), true));
		}
	}
}

/*
 * Wraps the one bitmap shown in a single grid cell.
 */
package pridaro.for_.makeup.camera.adapter;

import android.graphics.Bitmap;

public class GridClass {
	public Bitmap imag;

	public Bitmap getImag() {
		return imag;
	}

	public void setImag(Bitmap imag) {
		this.imag = imag;
	}

}

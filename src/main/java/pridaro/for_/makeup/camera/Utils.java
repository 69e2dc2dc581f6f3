package pridaro.for_.makeup.camera;

import android.graphics.Bitmap;

/**
 * State of the effect last applied in FinalActivity: the index into its filter list and the
 * filtered picture.
 */
public class Utils {
	/**
	 * Cell n of the effect strip sets n - 1, as cell 0 is the original: the fourth cell gives 2.
	 */
	public static int filterIndex;
	public static Bitmap tempbitmap, rotbitmap;
}

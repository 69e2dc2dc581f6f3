/*
 * Static fields shared across the app: bitmaps passed between screens, plus fixed names for a
 * folder, a temporary image, fonts, store links, an ad unit and remote content endpoints.
 */
package pridaro.for_.makeup.camera.exit;

import android.graphics.Bitmap;

public class AppHelper {
    public static Bitmap orignalbitmap, finalbitmap;

    public static String folder_name = "MakeupCamera";
    public static String temp_image_name = "cropimage.jpg";
    public static String roboto_font_path = "Roboto-Regular.ttf";
    public static Bitmap effectedbitmap;
    /**
     * The sticker grid writes this just before its activity finishes, and the caller reads it
     * afterwards.
     */
    public static Bitmap stickerbitmap;
    public static String rate_url = "https://play.google.com/store/apps/details?id=";
    public static String more_url = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";

    public static String admob_interstial_ad_unit = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public static String home_static_left_url = "http://content.example/MakeupCamera/home_static_left.php";
    public static String home_static_right_url = "http://content.example/MakeupCamera/home_static_right.php";

    public static String font_path = "Aller_Rg.ttf";
    public static String app_font_path = "Belgrano-Regular.ttf";
}

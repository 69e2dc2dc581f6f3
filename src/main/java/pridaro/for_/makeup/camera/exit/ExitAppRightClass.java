/*
 * Holds an app's name, package name and icon URL, all empty by default.
 */
package pridaro.for_.makeup.camera.exit;

public class ExitAppRightClass {
	public String app_name = "";
	public String app_pakage_name = "";
	public String app_icon_url = "";
}

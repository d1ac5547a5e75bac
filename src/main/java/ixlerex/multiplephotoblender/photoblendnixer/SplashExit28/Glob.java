/*
 * Holds app-wide constants (store, developer, privacy and token-service links, app ID and names)
 * and mutable static flags. It also offers int and boolean helpers over the SharedPreferences file
 * named after the package, the same file where SplashScreen keeps its "gm" flag. Writes use apply,
 * so they return before the value reaches disk.
 */
package ixlerex.multiplephotoblender.photoblendnixer.SplashExit28;

import android.content.Context;
import android.content.SharedPreferences;

public class Glob {

	public static String app_link = "https://play.google.com/store/apps/details?id=ixlerex.multiplephotoblender.photoblendnixer&hl=en";

	public static String privacy_link = "https://privacy.example/";
	public static String acc_link =  "https://play.google.com/store/apps/developer?id=Sample+Publisher";

	public static String GSM_link = "http://tokens.example/service/storeGCM/publisher";
	public static int appID = 1549;

	public static String app_name = "Multiple Photo Blender";


	public static String Edit_Folder_name = "Multiple Photo Blender";

	/**
	 * Both start at 0, and nothing in this class sets them.
	 */
	public static int intScreenWidth = 0, intScreenHeight = 0;


	public static boolean dialog = true;

	public static void setPref(Context context, String name, int value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE).edit();
		editor.putInt(name, value);
		editor.apply();
	}

	public static int getPref(Context context, String name) {
		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		// A key that was never set reads as 1, not 0.
		return prefs.getInt(name, 1);
	}

	public static void setBoolPref(Context context, String name,
			boolean isChecked) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE).edit();
		editor.putBoolean(name, isChecked);
		editor.apply();
	}

	public static boolean getBoolPref(Context context, String name) {
		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		// A key that was never set reads as false.
		return prefs.getBoolean(name, false);

	}

}

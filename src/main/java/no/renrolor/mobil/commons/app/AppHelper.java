package no.renrolor.mobil.commons.app;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppHelper {

	/**
	 * True when the package manager knows an app with this package name.
	 */
	public static boolean appIsInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

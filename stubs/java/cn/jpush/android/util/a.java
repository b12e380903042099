/*
 * Stand-in for a JPush SDK internal: app and device helpers (cn.jpush.android.util.a), the
 * members that the rich-push entry k and its loader l call.
 */
package cn.jpush.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

public class a {
	/** Whether this app's process is in the foreground. */
	public static boolean b(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager.getRunningAppProcesses() == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses())
			if (process.processName.equals(context.getPackageName()))
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		return false;
	}

	/** Whether the named package is installed. */
	public static boolean f(Context context, String packageName) {
		if (ai.a(packageName))
			return false;
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The detail of a failed download for its report: the host it was fetched from. */
	public static String b(Context context, String url) {
		return Uri.parse(url).getHost();
	}
}

/*
 * Stand-in for a JPush SDK internal: the folders of a rich-push entry's files
 * (cn.jpush.android.util.k); each path ends with a separator.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class k {
	/** The entry's folder in the app's own files. */
	public static String a(Context context, String id) {
		return new File(context.getFilesDir(), "rich/" + id) + File.separator;
	}

	/** The entry's folder on external storage. */
	public static String b(Context context, String id) {
		return new File(Environment.getExternalStorageDirectory(),
				context.getPackageName() + "/rich/" + id) + File.separator;
	}
}

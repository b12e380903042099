/*
 * Stand-in for a JPush SDK internal: the base of its pushed entries (cn.jpush.android.a.d), with
 * only the members that the rich-push entry k and its loaders l and m use.
 */
package cn.jpush.android.a;

import android.content.Context;
import android.os.Environment;

import cn.jpush.android.util.ai;

import java.util.List;

import org.json.JSONObject;

public abstract class d {
	/** The message id. */
	public String c;
	/** The entry's kind; k sets 1. */
	public int n_2;
	/** A display flag that k reads from the message content. */
	public boolean N;

	public abstract void a(Context context);

	public abstract boolean a(Context context, JSONObject json);

	/** True when the entry's files go to external storage, i.e. when it is mounted. */
	public boolean f() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Fetches each named file under prefix into the entry's folder; false at the first failure. */
	static boolean a(List<String> files, Context context, String prefix, String id, boolean external) {
		if (files == null)
			return true;
		String folder = external ? cn.jpush.android.util.k.b(context, id) : cn.jpush.android.util.k.a(context, id);
		for (String file : files) {
			String body = cn.jpush.android.util.n.a(prefix + file, 5, 5000L);
			if (cn.jpush.android.util.n.a(body) || !cn.jpush.android.util.m.a(folder + file, body, context))
				return false;
		}
		return true;
	}

	/** Fetches url into the entry's folder as id + suffix; its path, or null when that fails. */
	static String a(String url, String id, String suffix, Context context) {
		String body = cn.jpush.android.util.n.a(url, 5, 5000L);
		String path = cn.jpush.android.util.k.a(context, id) + id + suffix;
		if (ai.a(body) || !cn.jpush.android.util.m.a(path, body, context))
			return null;
		return path;
	}
}

/*
 * Stand-in for a JPush SDK internal: helpers of the rich-push entry k (cn.jpush.android.a.o).
 */
package cn.jpush.android.a;

import android.content.Context;

import org.json.JSONObject;

final class o {
	/** Whether the entry asks to be shown inside the app; the stand-in has no display rules. */
	static boolean a(boolean show, int delay, Context context) {
		return show;
	}

	/** The message's section of the given name, or null when it has none. */
	static JSONObject a(Context context, String id, JSONObject json, String name) {
		return json.optJSONObject(name);
	}

	/** Whether url is an http or https address. */
	static boolean a(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}
}

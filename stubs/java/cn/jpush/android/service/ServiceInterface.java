/*
 * Stand-in for a JPush SDK internal: its service's entry points (cn.jpush.android.service.
 * ServiceInterface). The SDK's in-app display and its status reports to the push server are not
 * rebuilt (the server can't be had): each call is logged.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.a.d;

public class ServiceInterface {
	private static final String TAG = "JPush";

	public static void a(Context context, d entry) {
		Log.d(TAG, "Show in app: " + entry.c);
	}

	public static void a(String id, int code, Context context) {
		Log.d(TAG, "Report " + id + ": " + code);
	}

	public static void a(String id, int code, String detail, Context context) {
		Log.d(TAG, "Report " + id + ": " + code + " " + detail);
	}
}

/*
 * Stand-in for a JPush SDK internal: its notification display for a pushed entry
 * (cn.jpush.android.api.m). The SDK's own notification is not rebuilt: the call is logged.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.a.d;

public class m {
	public static void a(Context context, d entry) {
		Log.d("JPush", "Notify: " + entry.c);
	}
}

/*
 * Stand-in for JPush's Android SDK entry point (cn.jpush.android.api.JPushInterface): no registry
 * serves that SDK and its push server can't be had. It keeps a registration id made at init and
 * names the broadcast actions and extras that a JPush service sends; the app's receivers are
 * reached by whoever sends those broadcasts holding the app's JPUSH_MESSAGE permission (the push
 * service inside the app, or a test playing it).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

	private static final String TAG = "JPush";
	private static final String PREFERENCES = "jpush";
	private static final String REGISTRATION_ID = "registration_id";
	private static boolean debug;

	public static void setDebugMode(boolean enable) {
		debug = enable;
	}

	/** Registers this install once: the id is made at the first init and kept from then on. */
	public static void init(Context context) {
		SharedPreferences preferences = preferences(context);
		if (!preferences.contains(REGISTRATION_ID)) {
			preferences.edit().putString(REGISTRATION_ID,
					UUID.randomUUID().toString().replace("-", "")).commit();
		}
		if (debug)
			Log.d(TAG, "Registration id: " + getRegistrationID(context));
	}

	/** The id kept by init, or "" before the first init. */
	public static String getRegistrationID(Context context) {
		return preferences(context).getString(REGISTRATION_ID, "");
	}

	/** The SDK counts the app's sessions here; with no push server there is nothing to report. */
	public static void onResume(Context context) {
		if (debug)
			Log.d(TAG, "onResume");
	}

	public static void onPause(Context context) {
		if (debug)
			Log.d(TAG, "onPause");
	}

	private static SharedPreferences preferences(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}

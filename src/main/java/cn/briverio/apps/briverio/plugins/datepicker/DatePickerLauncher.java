/*
 * Cordova plugin that dispatches three actions on the hosting BriveRioApp activity: Show opens the
 * app's date picker fragment, while Wechat and Weibo pass a guid, a title and an image string to
 * openWechat or openWeibo. Unknown actions return false and touch nothing.
 */
package cn.briverio.apps.briverio.plugins.datepicker;

import android.app.FragmentManager;
import android.util.Log;

import cn.briverio.apps.briverio.DatePickerFragment;
import cn.briverio.apps.briverio.BriveRioApp;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatePickerLauncher extends CordovaPlugin {
	public final String ACTION = "Show";

	public final String ACTION_WECHAT = "Wechat";
	public final String ACTION_WEIBO = "Weibo";

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}

	@Override
	public boolean execute(String action, JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		if (ACTION.equals(action)) {
			int iYear = 2000;
			int iMonth = 0;
			int iDay = 1;

			try {
				// For example, [{"year":2015,"month":5}] parses the year and month, then throws on
				// the missing day, leaving 2000, 0 and 1. Day is assigned only after year and
				// month, so on any failure it keeps 1.
				JSONObject params = args.getJSONObject(0);
				iYear = params.getInt("year");
				iMonth = params.getInt("month");
				iDay = params.getInt("day");
			} catch (JSONException e) {
				// Fall back to the default year and month.
				iYear = 2000;
				iMonth = 0;
			}
			// The hosting activity must be BriveRioApp, or this cast throws.
			BriveRioApp app = (BriveRioApp) cordova.getActivity();
			FragmentManager fm = app.getFragmentManager();
			// The fragment comes from the app, so each Show overwrites its callback and date
			// before showing it; this method does not answer the callback itself.
			DatePickerFragment fragment = app.getDatePickerFragment();
			fragment.setCallbackContext(callbackContext);
			fragment.setDate(iYear, iMonth, iDay);
			fragment.show(fm, "DatePicker");
		} else if (ACTION_WECHAT.equals(action)) {
			Log.d("WEIBO", "Enter weixin plugin.");
			// Takes three string arguments in order: guid, title, img. A missing one reports
			// "Invalid arguments." instead of throwing.
			try {
				String guid = args.getString(0);
				String title = args.getString(1);
				String img = args.getString(2);

				BriveRioApp app = (BriveRioApp) cordova.getActivity();
				app.openWechat(guid, title, img);
				// Success is reported as soon as openWechat returns.
				callbackContext.success();
			} catch (JSONException e) {
				callbackContext.error("Invalid arguments.");
			}
		} else if (ACTION_WEIBO.equals(action)) {
			Log.d("WEIBO", "Enter weibo plugin.");
			try {
				String guid = args.getString(0);
				String title = args.getString(1);
				String img = args.getString(2);

				BriveRioApp app = (BriveRioApp) cordova.getActivity();
				app.openWeibo(guid, title, img);
				callbackContext.success();
			} catch (JSONException e) {
				callbackContext.error("Invalid arguments.");
			}
		} else {
			// Returning false tells Cordova the action is not handled.
			return false;
		}

		return true;
	}
}

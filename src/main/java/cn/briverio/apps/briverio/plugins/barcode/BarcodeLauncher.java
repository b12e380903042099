/*
 * Cordova plugin whose Scan action opens CaptureActivity in QR mode and returns the scanned text
 * to the calling script.
 */
package cn.briverio.apps.briverio.plugins.barcode;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class BarcodeLauncher extends CordovaPlugin {
	public final String ACTION_SCAN = "Scan";
	public final int RETURN_SCAN = 1;
	public final int RESULT_OK = Activity.RESULT_OK;
	public final int RESULT_CANCEL = Activity.RESULT_CANCELED;

	/**
	 * Overwritten on every execute, so only the latest caller receives the scan result.
	 */
	private CallbackContext callback;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		this.callback = callbackContext;

		if (this.ACTION_SCAN.equals(action)) {
			Intent intent = new Intent(this.cordova.getActivity()
					.getApplicationContext(), CaptureActivity.class);
			intent.putExtra("SCAN_MODE", "QR_CODE_MODE");

			// The result comes back through onActivityResult with request code RETURN_SCAN.
			this.cordova.startActivityForResult(this, intent, this.RETURN_SCAN);
		} else {
			return false;
		}

		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.d("SCANNER", "OK111");
		switch (requestCode) {
		case RETURN_SCAN: {
			// Only RESULT_OK answers the callback, using the "scan_result" extra; a cancelled scan
			// leaves the callback unanswered.
			if (this.RESULT_OK == resultCode) {
				Log.d("SCANNER", "OK");
				String contents = intent.getStringExtra("scan_result");
				Log.d("SCANNER", contents);
				callback.success(contents);
			}
			break;
		}
		default:
			break;
		}
	}
}

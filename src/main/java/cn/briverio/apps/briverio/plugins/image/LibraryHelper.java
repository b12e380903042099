/*
 * Builds a gallery pick intent for any image type and turns the returned result code into a
 * continue-or-stop decision, reporting cancellations and unknown codes through the callback.
 */
package cn.briverio.apps.briverio.plugins.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.apache.cordova.CallbackContext;

public class LibraryHelper implements IntentInterface {

	public final int RESULT_OK = Activity.RESULT_OK;
	public final int RESULT_CANCEL = Activity.RESULT_CANCELED;

	private CallbackContext callback;

	public LibraryHelper(CallbackContext callback) {
		this.callback = callback;
	}

	@Override
	public void setCallback(CallbackContext callback) {
		this.callback = callback;
	}

	@Override
	public void setContext(Context context) { }

	@Override
	public Intent startActivityForResult(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		return intent;
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
		// On success nothing is sent to the callback; the request stays open while the launcher
		// reads the URI and starts cropping.
		if (RESULT_OK == resultCode) {

			return true;

		} else if (RESULT_CANCEL == resultCode) {

			// The callback must have been set before the result arrives, because the launcher
			// builds this helper with null.
			callback.error("Picking up is cancelled.");
			return false;

		} else {
			callback.error("Returned result code is not recognized.");
			return false;
		}
	}

}

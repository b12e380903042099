/*
 * Cordova plugin that takes a photo or picks one from the gallery, sends it on to a crop step, and
 * uploads image data. Capture and pick-up each look up a helper in `intents` by request code, give
 * it the current callback and launch the helper's Intent. `onActivityResult` then routes the
 * result by that same code: a successful capture crops the temporary file, a successful pick crops
 * the returned URI, and the crop result goes back to the crop helper. Upload runs `UploadHelper`
 * on Cordova's thread pool. Each `execute` call replaces `callback` and `context`, so results from
 * an earlier launch report to the newest caller.
 */
package cn.briverio.apps.briverio.plugins.image;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.SparseArray;

import cn.briverio.apps.briverio.BriveRioApp;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class ImageLauncher extends CordovaPlugin {

	/**
	 * Callback from the most recent `execute`, handed to each helper just before it launches and
	 * used directly for unknown request codes.
	 */
	private CallbackContext callback;

	/**
	 * Parsed from the first argument of the latest `execute`; it is null after a parse failure and
	 * is passed to the crop helper and the uploader.
	 */
	private Context context;

	public final String ACTION_IMAGE_CAPTURE = "Capture";
	public final String ACTION_IMAGE_PICK_UP = "PickUp";
	public final String ACTION_IMAGE_UPLOAD  = "Upload";
	public final String ACTION_IMAGE_TEST    = "Test";

	public final String FILENAME = "tmp.jpg";
	public final String APP_TEMP_DIR = "briverio/tmp";

	public final int BUFFER_SIZE = 16 * 1024;

	/**
	 * Request codes that are passed to `startActivityForResult` and also serve as keys in
	 * `intents`, so they must stay distinct.
	 */
	public final int RETURN_IMAGE_CAPTURE = 2;
	public final int RETURN_IMAGE_PICK_UP = 3;
	public final int RETURN_IMAGE_CROP = 4;

	public final int RESULT_OK = Activity.RESULT_OK;
	public final int RESULT_CANCEL = Activity.RESULT_CANCELED;

	/**
	 * Built once in `initialize` with null callbacks; `setCallback` must run before each launch,
	 * or the helper reports to nothing.
	 */
	private SparseArray<IntentInterface> intents;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);

		intents = new SparseArray<IntentInterface>();
		// The camera and crop helpers get the same directory and file name that `onActivityResult`
		// uses to rebuild the capture URI.
		intents.put(RETURN_IMAGE_CAPTURE, new CameraHelper(null, APP_TEMP_DIR, FILENAME));
		intents.put(RETURN_IMAGE_PICK_UP, new LibraryHelper(null));
		intents.put(RETURN_IMAGE_CROP, new CropHelper(null, null, APP_TEMP_DIR, FILENAME));
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		callback = callbackContext;
		try {
			// The first argument must be a JSON object. On a parse failure the error is reported,
			// context stays null, and the actions that need it end here.
			context = new Context(args.getJSONObject(0));
		} catch (JSONException e) {
			context = null;
			callback.error(e.getMessage());
			// Test and unrecognised actions go on to the dispatch below even after this error has
			// been sent.
			if (ACTION_IMAGE_CAPTURE.equals(action) || ACTION_IMAGE_PICK_UP.equals(action) || ACTION_IMAGE_UPLOAD.equals(action)) return true;
		}

		if      (ACTION_IMAGE_CAPTURE.equals(action)) capture();
		else if (ACTION_IMAGE_PICK_UP.equals(action)) pickUp();
		else if (ACTION_IMAGE_UPLOAD.equals(action)) upload();
		else if (ACTION_IMAGE_TEST.equals(action)) {
			// The Test action requires the hosting activity to be a `BriveRioApp`, or the cast
			// throws.
			BriveRioApp app = (BriveRioApp) this.cordova.getActivity();
			DialogFragment fragment = app.getDatePickerFragment();
			fragment.show(app.getFragmentManager(), "datePicker");
		} else {
			callback.error("Invalid action name.");
			// False tells Cordova the action was not handled.
			return false;
		}

		// True only means the action was accepted; the real result arrives later through
		// `callback`.
		return true;
	}

	public void upload() {
		UploadHelper helper = new UploadHelper(context, callback);
		// Runs on Cordova's thread pool so the network call stays off the calling thread.
		this.cordova.getThreadPool().execute(helper);
	}

	public void pickUp() {
		IntentInterface helper = intents.get(RETURN_IMAGE_PICK_UP);
		helper.setCallback(callback);
		// Null is passed because picking and capturing start without an input URI.
		Intent intent = helper.startActivityForResult(null);
		this.cordova.startActivityForResult(this, intent, RETURN_IMAGE_PICK_UP);
	}

	public void capture() {
		IntentInterface helper = intents.get(RETURN_IMAGE_CAPTURE);
		helper.setCallback(callback);
		Intent intent = helper.startActivityForResult(null);
		// Passing this plugin makes Cordova deliver the result to its `onActivityResult`.
		this.cordova.startActivityForResult(this, intent, RETURN_IMAGE_CAPTURE);
	}

	public void cropImage(Uri photoUri) {
		IntentInterface helper = intents.get(RETURN_IMAGE_CROP);
		helper.setCallback(callback);
		// Only the crop helper is given the context.
		helper.setContext(context);
		Intent intent = helper.startActivityForResult(photoUri);
		this.cordova.startActivityForResult(this, intent, RETURN_IMAGE_CROP);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch(requestCode) {

			case RETURN_IMAGE_CAPTURE: {
				// A true return from the helper is the only way the flow goes on to cropping.
				if (intents.get(RETURN_IMAGE_CAPTURE).onActivityResult(requestCode, resultCode, intent)) {
					// The URI is not read from the returned intent; the path is rebuilt from
					// external storage, `briverio/tmp` and `tmp.jpg`.
					Uri uri = Uri.fromFile(new File(getDirectory(), FILENAME));
					cropImage(uri);
				}
				break;
			}

			case RETURN_IMAGE_PICK_UP: {
				if (intents.get(RETURN_IMAGE_PICK_UP).onActivityResult(requestCode, resultCode, intent)) {
					// The picked image's URI comes from the returned intent's data.
					cropImage(intent.getData());
				}
				break;
			}

			case RETURN_IMAGE_CROP: {
				// Cropping ends the chain, so its return value is ignored and no further activity
				// starts.
				intents.get(RETURN_IMAGE_CROP).onActivityResult(requestCode, resultCode, intent);
				break;
			}

			default: callback.error("Unknown request code.");
		}
	}

	private File getDirectory() {
		File directory = Environment.getExternalStorageDirectory();
        File tmp = new File(directory, APP_TEMP_DIR);
        // The result of `mkdirs` is ignored, so the path is returned whether or not the directory
        // exists.
        tmp.mkdirs();
        return tmp;
	}

}

/*
 * Launches the camera to write a photo into a fixed file under a temporary subdirectory of
 * external storage, then fixes the saved photo's rotation from its EXIF orientation tag.
 * startActivityForResult builds the capture intent and onActivityResult handles its result; both
 * locate the file through getDirectory with the same tmp and filename, so those must not differ
 * between the two calls. Rotation runs getRotateDegrees, load, an in-memory rotate and save, and
 * overwrites the original file.
 */
package cn.briverio.apps.briverio.plugins.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.cordova.CallbackContext;

/**
 * 
 * TODO Check external storage status and show alert to user if any problem.
 * 
 */
public class CameraHelper implements IntentInterface {
	public final String TAG = "CameraHelper";
	public final int RESULT_OK = Activity.RESULT_OK;
	public final int RESULT_CANCEL = Activity.RESULT_CANCELED;

	private CallbackContext callback;
	private String tmp, filename;
	/**
	 * Captured once at construction; every path is resolved under this root plus tmp.
	 */
	private File directory;

	public CameraHelper(CallbackContext callback, String tmp, String filename) {
		this.callback = callback;
		this.filename = filename;
		this.tmp = tmp;
		this.directory = Environment.getExternalStorageDirectory();
	}

	@Override
	public void setCallback(CallbackContext callback) {
		this.callback = callback;
	}

	/**
	 * Ignores the context, since this helper uses none.
	 */
	@Override
	public void setContext(Context context) {
	}

	@Override
	public Intent startActivityForResult(Uri source) {
		if (null != source)
			Log.w(TAG, "Uri is ignored.");

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				this.getDirectory(), this.filename)));
		return intent;
	}

	/**
	 * On RESULT_OK the file is rotated in place and true is returned without calling the callback;
	 * cancel or any other code reports an error and returns false. The request code and the result
	 * intent are not read.
	 */
	@Override
	public boolean onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		boolean sent = false;

		if (this.RESULT_OK == resultCode) {
			File target = new File(this.getDirectory(), this.filename);
			this.adjustImageOrientation(target);
			sent = true;
		} else if (resultCode == this.RESULT_CANCEL) {
			callback.error("Capture is cancelled.");
		} else {
			callback.error("Result code is not recognized.");
		}

		return sent;
	}

	private File getDirectory() {
		File subdirectory = new File(this.directory, this.tmp);
		// The mkdirs result is not checked; a failure shows up later, when the file cannot be
		// written or read.
		subdirectory.mkdirs();
		return subdirectory;
	}

	/**
	 * 
	 * @param target
	 * @return Degrees to rotate the image. Clockwise.
	 */
	private int getRotateDegrees(File target) {
		int degrees = 0, orientation = 0;

		try {
			ExifInterface exif = new ExifInterface(target.getCanonicalPath());
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90: {
				degrees = 90;
				break;
			}
			case ExifInterface.ORIENTATION_ROTATE_180: {
				degrees = 180;
				break;
			}
			case ExifInterface.ORIENTATION_ROTATE_270: {
				degrees = 270;
				break;
			}
			// Normal, undefined or mirrored orientations leave degrees at 0, so the image is left
			// untouched.
			default:
				break;
			}
		} catch (IOException e) {
			Log.w(TAG, e.getMessage());
		}

		return degrees;
	}

	private Bitmap load(File loadFrom) {
		Bitmap orientedBitmap = null;
		try {
			String fullFilename = loadFrom.getCanonicalPath();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			orientedBitmap = BitmapFactory.decodeFile(fullFilename, options);
		} catch (IOException e) {
			Log.w(TAG, e.getMessage());
		}
		return orientedBitmap;
	}

	private void save(Bitmap bitmap, File saveTo) {
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(saveTo);
			// Overwrites the photo as JPEG at quality 100; a failure to open the file is only
			// logged.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (FileNotFoundException e) {
			Log.w(TAG, e.getMessage());
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					Log.w(TAG, e.getMessage());
				}
			}
		}
	}

	private void adjustImageOrientation(File target) {
		int degrees = getRotateDegrees(target);

		// Returning here avoids decoding and re-encoding images that need no rotation.
		if (0 == degrees)
			return;

		Bitmap bitmap = this.load(target);
		if (null == bitmap)
			return;

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();
		matrix.preRotate(degrees);

		// For example, a 4000x3000 photo tagged ROTATE_90 becomes 3000x4000. Filtering is off, and
		// right-angle rotations map pixels one to one.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

		this.save(bitmap, target);
	}
}

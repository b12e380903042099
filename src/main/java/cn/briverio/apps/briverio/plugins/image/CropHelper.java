/*
 * Starts a system crop activity on a source image and returns the cropped result as a Base64
 * string. startActivityForResult asks for a square crop sized from the context's width and height,
 * written as JPEG to a fixed file under a temporary external-storage subdirectory;
 * onActivityResult reads that file back whole and passes its encoding to the callback.
 */
package cn.briverio.apps.briverio.plugins.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.cordova.CallbackContext;

/**
 * 
 * TODO Check external storage status and show alert to user if any problem.
 * 
 */
public class CropHelper implements IntentInterface {
	public final String INTENT_NAME = "com.android.camera.action.CROP";

	public final int BUFFER_SIZE = 16384;

	public final int RESULT_OK = Activity.RESULT_OK;
	public final int RESULT_CANCEL = Activity.RESULT_CANCELED;

	/**
	 * Must be set, here or through setContext, before startActivityForResult, which reads its
	 * width and height.
	 */
	private Context context;
	private CallbackContext callback;
	private String tmp, filename;
	private File directory;

	public CropHelper(Context context, CallbackContext callback, String tmp,
			String filename) {
		this.context = context;
		this.callback = callback;
		this.tmp = tmp;
		this.filename = filename;
		this.directory = Environment.getExternalStorageDirectory();
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void setCallback(CallbackContext callback) {
		this.callback = callback;
	}

	@Override
	public Intent startActivityForResult(Uri source) {
		Intent intent = new Intent(this.INTENT_NAME);
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", this.context.getWidth());
		intent.putExtra("outputY", this.context.getHeight());
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(this.getDirectory(), this.filename)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// With return-data off, the crop comes back only through the output file, so
		// onActivityResult reads the file and ignores the result intent.
		intent.putExtra("return-data", false);
		return intent;
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		boolean sent = false;

		if (this.RESULT_OK == resultCode) {
			byte[] data = new byte[BUFFER_SIZE];
			int read = 0;

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			FileInputStream in = null;

			try {
				File croppedFile = new File(this.getDirectory(), this.filename);
				in = new FileInputStream(croppedFile);
				// Copies in 16384-byte chunks; a 40000-byte file takes reads of 16384, 16384 and
				// 7232 bytes before -1 ends the loop.
				while (-1 != (read = in.read(data, 0, data.length)))
					os.write(data, 0, read);

				// Base64.DEFAULT wraps lines, so the string contains a newline every 76
				// characters.
				this.callback.success(Base64.encodeToString(os.toByteArray(),
						Base64.DEFAULT));

				sent = true;
			} catch (FileNotFoundException e) {
				// Caught before IOException, its superclass, so a missing file gets its own
				// message.
				this.callback.error("Temp file is not existed.");
			} catch (IOException e) {
				this.callback.error(e.getMessage());
			} finally {
				if (null != in) {
					try {
						in.close();
					} catch (IOException e) {
						Log.w("CropHelper", e.getMessage());
					}
				}

				try {
					os.close();
				} catch (IOException e) {
					Log.w("CropHelper", e.getMessage());
				}
			}
		} else if (resultCode == this.RESULT_CANCEL) {
			this.callback.error("Crop is cancelled.");
		} else {
			this.callback.error("Returned result code is not recognized.");
		}

		return sent;
	}

	/**
	 * Recreates the subdirectory on each call, so the output path exists both when the intent is
	 * built and when the result is read.
	 */
	private File getDirectory() {
		File subdirectory = new File(this.directory, this.tmp);
		subdirectory.mkdirs();
		return subdirectory;
	}
}

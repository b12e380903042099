/*
 * Opens the camera in onResume and releases it in onPause, while the preview surface comes and
 * goes through the holder callbacks; whichever of the two arrives second starts the preview, so it
 * never starts without both. Each preview frame is decoded with one zxing reader until a code is
 * found. That code's text is returned as RESULT_OK with extra "scan_result", and the activity
 * finishes.
 */
package cn.briverio.apps.briverio.plugins.barcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.briverio.apps.briverio.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Shows the camera preview and decodes its frames; the first code found is returned as RESULT_OK
 * with extra "scan_result". SCAN_MODE QR_CODE_MODE looks for QR codes only.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	public final String TAG = "CaptureActivity";

	/**
	 * Shared by every frame: its hints are set once in onCreate and its state is reset after each
	 * frame.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private SurfaceHolder holder;
	/**
	 * True from surfaceCreated to surfaceDestroyed; tells onResume whether it can start the
	 * preview now or must leave it to surfaceCreated.
	 */
	private boolean hasSurface;
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);

		// Without a QR_CODE_MODE the map stays empty, and the reader is not limited to QR codes.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if ("QR_CODE_MODE".equals(getIntent().getStringExtra("SCAN_MODE")))
			hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singleton(BarcodeFormat.QR_CODE));
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		if (hasSurface)
			startPreview();
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// Null marks the camera as gone, so a later surfaceCreated does not start a preview on
			// a released camera.
			camera = null;
		}
		super.onPause();
	}

	/**
	 * Needs an open camera and a created surface; if the display cannot be attached, it logs the
	 * error and leaves the preview off with no frame callback.
	 */
	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Log.w(TAG, e.getMessage());
			return;
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null)
			startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Wraps the whole frame as luminance: the first width*height bytes are read as the Y
		// plane, uncropped and not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				size.width, size.height, 0, 0, size.width, size.height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			// Cleared first, so frames still arriving before finish are not decoded into a second
			// result.
			camera.setPreviewCallback(null);
			setResult(RESULT_OK, new Intent().putExtra("scan_result", result.getText()));
			finish();
		} catch (NotFoundException e) {
			// No code in this frame: wait for the next one.
		} finally {
			reader.reset();
		}
	}
}

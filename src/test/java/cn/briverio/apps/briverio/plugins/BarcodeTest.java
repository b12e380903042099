/*
 * Calls Scan through the bridge and checks that it starts CaptureActivity for a result in
 * QR_CODE_MODE. It then runs that activity, feeds its camera a blank frame and then a QR frame,
 * and hands the result back to the app, which must answer the call with the decoded text. A
 * cancelled scan must leave the call unanswered.
 */
package cn.briverio.apps.briverio.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.briverio.apps.briverio.BriveRioApp;
import cn.briverio.apps.briverio.Page;
import cn.briverio.apps.briverio.R;
import cn.briverio.apps.briverio.plugins.barcode.CaptureActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

/** Scan opens CaptureActivity, which decodes a QR code from the camera's preview frames. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {

	/** Runs CaptureActivity with the intent, gives it its surface, returns its camera. */
	static Camera camera(CaptureActivity capture) throws Exception {
		// Every callback on the fake holder, the activity's own among them, is told the surface
		// was created; with the camera already opened in onResume, this starts the preview.
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		// The camera field is private, so it is read by reflection.
		Field field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Camera) field.get(capture);
	}

	/** A preview frame (NV21) of the camera's preview size showing text as a QR code, or blank. */
	static byte[] frame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds a full-size luminance plane and a chroma plane half that size: a 640x480
		// preview needs 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 0xFF makes every luminance byte white; the decoder reads only the luminance plane, so
		// the chroma bytes do not matter.
		Arrays.fill(frame, (byte) 0xFF);
		if (text != null) {
			// The code is rendered at the preview size, so each matrix cell maps to one luminance
			// byte at y * width + x, set to 0 (black) when dark.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
			for (int y = 0; y < size.height; y++)
				for (int x = 0; x < size.width; x++)
					if (code.get(x, y))
						frame[y * size.width + x] = 0;
		}
		return frame;
	}

	@Test
	public void scanAnswersTheDecodedText() throws Exception {
		BriveRioApp app = Robolectric.buildActivity(BriveRioApp.class).setup().get();
		Page page = new Page(app);
		String call = page.exec("Barcode", "Scan", "[]");
		Intent scan = shadowOf(app).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals("QR_CODE_MODE", scan.getStringExtra("SCAN_MODE"));

		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		Camera camera = camera(capture);
		assertTrue(shadowOf(camera).isPreviewing());
		// A blank frame holds no code, so the activity keeps running and waits for the next frame.
		shadowOf(camera).invokePreviewCallback(frame(camera, null));
		assertFalse(capture.isFinishing());
		shadowOf(camera).invokePreviewCallback(frame(camera, "http://app.petshare.example/pet/9"));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

		// Delivers the capture's result intent as the answer to the scan request, as Android would
		// after finish.
		shadowOf(app).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals("S01 shttp://app.petshare.example/pet/9", page.answer(call));
	}

	@Test
	public void cancelledScanGivesNoAnswer() throws Exception {
		BriveRioApp app = Robolectric.buildActivity(BriveRioApp.class).setup().get();
		Page page = new Page(app);
		String call = page.exec("Barcode", "Scan", "[]");
		shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		// A cancelled scan sends nothing to the page, so the call's answer stays null.
		assertNull(page.answer(call));
	}
}

/*
 * Plays the camera, gallery and crop apps through Robolectric's started-activity records and
 * results, plus a media provider that indexes the capture file and a local HTTP server for Upload.
 * Capture and PickUp must each end in a crop request sized by the arguments' width and height.
 * They must then answer the cropped file as Base64, or name the cancelled step in an error. A
 * captured photo must first be turned upright by its EXIF orientation. Upload must post a fixed
 * multipart form and answer by the server's status and body.
 */
package cn.briverio.apps.briverio.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import cn.briverio.apps.briverio.BriveRioApp;
import cn.briverio.apps.briverio.Page;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The image plugin; the test plays the camera, gallery and crop apps and the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest {
	/**
	 * The bytes the crop app writes; the answer must be exactly their Base64, so the app passes
	 * the cropped file on unchanged.
	 */
	static final byte[] CROPPED = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 };

	BriveRioApp app;
	Page page;
	/**
	 * The capture file under external storage; the provider must be asked to index this path, and
	 * the crop gets it as its source.
	 */
	File tmp;

	static final Uri INDEXED = Uri.parse("content://media/external/images/media/1");

	/**
	 * The system's media provider: Android has it index the file:// EXTRA_OUTPUT of an image
	 * capture intent and hands the camera the content uri it gives for that file.
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Path from the last call, kept static because Robolectric creates the provider instance.
		 */
		static String scanned;

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			scanned = path;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, INDEXED);
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void launch() throws Exception {
		// Registered under MediaStore's authority before the app launches, so the capture finds
		// it.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		app = Robolectric.buildActivity(BriveRioApp.class).setup().get();
		page = new Page(app);
		tmp = new File(Environment.getExternalStorageDirectory(), "briverio/tmp/tmp.jpg");
	}

	Intent started() {
		return shadowOf(app).getNextStartedActivityForResult().intent;
	}

	/**
	 * Delivers a result to the app for that request, as the started app would when it finishes.
	 */
	void answer(Intent request, int result, Intent data) {
		shadowOf(app).receiveResult(request, result, data);
	}

	/** As the crop app: checks the request, writes the cropped file, answers OK. */
	void crop(Uri source) throws Exception {
		// The crop request must take the source as its data and the arguments' 120 x 90 as outputX
		// and outputY. The answer carries no data, so the app must read the file written at
		// EXTRA_OUTPUT.
		Intent crop = started();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(source, crop.getData());
		assertEquals(120, crop.getIntExtra("outputX", 0));
		assertEquals(90, crop.getIntExtra("outputY", 0));
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(output.getPath()).toPath(), CROPPED);
		answer(crop, Activity.RESULT_OK, null);
	}

	@Test
	public void captureTurnsThePhotoUprightCropsAndAnswersBase64() throws Exception {
		String call = page.exec("Image", "Capture", "[{\"width\":120,\"height\":90}]");
		Intent camera = started();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The app must have the file path indexed and give the camera the resulting content uri,
		// not a file uri.
		assertEquals(tmp.getPath(), MediaProvider.scanned);
		assertEquals(INDEXED, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// As the camera: a 40 x 20 JPEG, then tagged as rotated 90 degrees.
		try (OutputStream out = new FileOutputStream(tmp)) {
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(tmp.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		answer(camera, Activity.RESULT_OK, null);

		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// Reads only the bounds: 20 x 40 means the app rewrote the file with width and height
		// swapped before cropping.
		BitmapFactory.decodeFile(tmp.getPath(), bounds);
		assertEquals(20, bounds.outWidth);
		assertEquals(40, bounds.outHeight);

		// The crop source is the rewritten capture file as a file uri.
		crop(Uri.fromFile(tmp));
		assertEquals("S01 s" + Base64.encodeToString(CROPPED, Base64.DEFAULT), page.answer(call));
	}

	@Test
	public void cancelAtCameraOrCropAnswersItsError() throws Exception {
		String call = page.exec("Image", "Capture", "[{\"width\":120,\"height\":90}]");
		answer(started(), Activity.RESULT_CANCELED, null);
		assertEquals("F09 sCapture is cancelled.", page.answer(call));

		call = page.exec("Image", "Capture", "[{\"width\":120,\"height\":90}]");
		// An OK from the camera goes on to a crop request; cancelling that gives the crop's own
		// error.
		answer(started(), Activity.RESULT_OK, null);
		answer(started(), Activity.RESULT_CANCELED, null);
		assertEquals("F09 sCrop is cancelled.", page.answer(call));

		// Without its arguments the capture answers the error and opens no camera.
		call = page.exec("Image", "Capture", "[]");
		assertTrue(page.answer(call).startsWith("F09 s"));
		assertNull(shadowOf(app).getNextStartedActivityForResult());
	}

	@Test
	public void pickUpCropsThePickedImage() throws Exception {
		String call = page.exec("Image", "PickUp", "[{\"width\":120,\"height\":90}]");
		Intent pick = started();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The picked image's uri comes back as the result data and becomes the crop source
		// directly.
		answer(pick, Activity.RESULT_OK, new Intent().setData(picked));
		crop(picked);
		assertEquals("S01 s" + Base64.encodeToString(CROPPED, Base64.DEFAULT), page.answer(call));

		call = page.exec("Image", "PickUp", "[{\"width\":120,\"height\":90}]");
		answer(started(), Activity.RESULT_CANCELED, null);
		assertEquals("F09 sPicking up is cancelled.", page.answer(call));
	}

	/**
	 * Upload answers later than exec returns, so this polls up to 200 times, 50 ms apart (about 10
	 * seconds), and each check idles the main looper.
	 */
	String upload(String args) throws Exception {
		String call = page.exec("Image", "Upload", args);
		for (int i = 0; i < 200 && page.answer(call) == null; i++)
			Thread.sleep(50);
		return page.answer(call);
	}

	@Test
	public void uploadPostsTheMultipartFormAndAnswersByResponse() throws Exception {
		// Status, body and Content-Encoding of the server's reply, changed between uploads to
		// drive each answer; a null encoding sends the body plain.
		final String[] reply = { "200", "{\"hash\":\"Fh8x\"}", null };
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		final String[] contentType = new String[1];
		// Loopback with port 0 lets the system pick a free port, which is read back into the
		// server argument.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			assertEquals("POST", exchange.getRequestMethod());
			// Only the last request's type and body are kept; reset drops the previous upload's
			// body.
			contentType[0] = exchange.getRequestHeaders().getFirst("Content-Type");
			body.reset();
			try (InputStream in = exchange.getRequestBody()) {
				in.transferTo(body);
			}
			byte[] bytes = reply[1].getBytes(StandardCharsets.UTF_8);
			if (reply[2] != null) {
				// With an encoding set, the body is gzipped and the header names that encoding;
				// the declared length is the compressed size.
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
					gzip.write(bytes);
				}
				bytes = zipped.toByteArray();
				exchange.getResponseHeaders().set("Content-Encoding", reply[2]);
			}
			exchange.sendResponseHeaders(Integer.parseInt(reply[0]), bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		try {
			// 0xFE is no valid UTF-8 byte, so the byte comparison holds only if the file part
			// carries the decoded bytes as they are.
			byte[] data = { 1, 2, 3, (byte) 0xFE };
			// The key becomes both the file name and the key field, customName goes into the field
			// literally named x:<custom_name>, and contentType labels the file part.
			String args = "[{\"server\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/\","
					+ "\"host\":\"up.example\",\"key\":\"k1.jpg\",\"token\":\"t0k\",\"customName\":\"Rex\","
					+ "\"data\":\"" + Base64.encodeToString(data, Base64.NO_WRAP) + "\",\"contentType\":\"image/jpeg\"}]";

			// A JSON body is answered as a JSON object, without the s mark that a text answer
			// carries.
			assertEquals("S01 {\"hash\":\"Fh8x\"}", upload(args));
			// The app's boundary is fixed, so the whole body can be compared byte for byte.
			String boundary = "----WebKitFormBoundary9X6GcwT3bTz9pHqk";
			assertEquals("multipart/form-data; boundary=" + boundary, contentType[0]);
			// The file part comes first, then key, token and custom name, each field ending in
			// CRLF; the body ends in the closing boundary with no CRLF after it.
			ByteArrayOutputStream expected = new ByteArrayOutputStream();
			expected.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"k1.jpg\"\r\n"
					+ "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			expected.write(data);
			expected.write(("\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"key\"\r\n\r\nk1.jpg\r\n"
					+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\nt0k\r\n"
					+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"x:<custom_name>\"\r\n\r\nRex\r\n"
					+ "--" + boundary + "--").getBytes(StandardCharsets.US_ASCII));
			assertArrayEquals(expected.toByteArray(), body.toByteArray());

			reply[2] = "gzip";
			assertEquals("S01 {\"hash\":\"Fh8x\"}", upload(args));
			reply[2] = null;
			reply[1] = "stored";
			// A body that is not JSON is answered as text, with CRLF after it.
			assertEquals("S01 sstored\r\n", upload(args));
			reply[0] = "500";
			assertEquals("F09 sResponse Code:500", upload(args));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void unknownActionIsRefusedAndTestShowsTheDatePicker() throws Exception {
		// An action the plugin does not know is refused with an error.
		assertEquals("F09 sInvalid action name.", page.answer(page.exec("Image", "Rotate", "[{}]")));
		page.exec("Image", "Test", "[{}]");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
	}
}

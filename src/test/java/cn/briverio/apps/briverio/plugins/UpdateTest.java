/*
 * Drives the Update plugin through Page.exec and checks its download and installer hand-off.
 * launch starts an HttpServer on loopback and sets it as the plain-HTTP proxy, so every download
 * request lands there and is recorded in requests, whatever host the URL names. It also gives the
 * app's package info the SIGNED signature. Each test registers the archive info for the download
 * path with archive before calling update. update answers the dialog, and after yes it waits for
 * the plugin's download thread. The tests then compare requests, the file's bytes and the next
 * started activity.
 */
package cn.briverio.apps.briverio.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;

import cn.briverio.apps.briverio.BriveRioApp;
import cn.briverio.apps.briverio.Page;
import cn.briverio.apps.briverio.R;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Update asks, downloads R.string.apk_uri (through the proxy setting, from a server on
 * loopback) and opens the installer only for an APK of this package signed like the app.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * SIGNED is the app's own signature, set in launch; OTHER differs only in its bytes, so an
	 * archive signed with it does not match the app.
	 */
	static final Signature SIGNED = new Signature(new byte[] { 1, 2, 3 });
	static final Signature OTHER = new Signature(new byte[] { 4, 5, 6 });

	/**
	 * The server handler reads this field at each request, so a test may replace it before calling
	 * update, as unsignedArchiveIsRefused does.
	 */
	byte[] apk = new byte[5000];
	final List<String> requests = new ArrayList<String>();
	HttpServer server;
	BriveRioApp app;
	Page page;
	ShadowPackageManager packages;
	File download;

	@Before
	public void launch() throws Exception {
		// A fixed seed gives the same 5000 bytes on every run.
		new Random(7).nextBytes(apk);
		// Port 0 lets the system pick a free port, which is read back for http.proxyPort.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// Proxied requests carry the whole URL, so each entry is an absolute address, as the
			// first test asserts.
			requests.add(exchange.getRequestURI().toString());
			// The length is known, so the response carries a Content-Length of apk.length.
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

		app = Robolectric.buildActivity(BriveRioApp.class).setup().get();
		page = new Page(app);
		packages = shadowOf(app.getPackageManager());
		packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { SIGNED };
		download = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				"briverio.apk");
	}

	@After
	public void stop() {
		// The properties are cleared so later tests don't send HTTP through a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	/** What Android's package parser reads from the downloaded archive. */
	void archive(String packageName, Signature signature) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.signatures = new Signature[] { signature };
		// The info is keyed by the download's absolute path, so it only applies if Update writes
		// the APK to that same file.
		packages.setPackageArchiveInfo(download.getAbsolutePath(), info);
	}

	/** Calls Update and answers its dialog; after yes, waits for the download and its end. */
	AlertDialog update(int button) throws Exception {
		page.exec("Update", "Update", "[]");
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.available_update_title), shadowOf(notice).getTitle());
		assertEquals(app.getString(R.string.available_update_message), shadowOf(notice).getMessage());
		notice.getButton(button).performClick();
		// Runs the main-looper tasks that the click posted.
		shadowOf(Looper.getMainLooper()).idle();
		if (button == DialogInterface.BUTTON_POSITIVE) {
			// The thread is reached by reflection through the plugin's private helper field and
			// joined for up to 10 seconds. The looper is then idled again so the work the thread
			// posted back runs before the latest dialog is read.
			Object helper = field(page.view.pluginManager.getPlugin("Update"), "helper");
			((Thread) field(helper, "downloading")).join(10000);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void yesDownloadsAndOpensTheInstaller() throws Exception {
		archive(app.getPackageName(), SIGNED);
		AlertDialog progress = update(DialogInterface.BUTTON_POSITIVE);
		// After yes, the latest dialog is the progress dialog, and 100 shows the download
		// finished.
		assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progress)).getProgress());
		assertEquals(List.of("http://app.petshare.example/download/briverio.apk"), requests);
		assertArrayEquals(apk, Files.readAllBytes(download.toPath()));

		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(download), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());

		// Cancelling that dialog stops no later download.
		progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The same file is downloaded again, so a second installer intent for the same Uri must
		// follow.
		update(DialogInterface.BUTTON_POSITIVE);
		assertArrayEquals(apk, Files.readAllBytes(download.toPath()));
		assertEquals(Uri.fromFile(download), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void installerOnlyForThisPackageSignedLikeTheApp() throws Exception {
		archive("com.example.other", SIGNED);
		update(DialogInterface.BUTTON_POSITIVE);
		archive(app.getPackageName(), OTHER);
		update(DialogInterface.BUTTON_POSITIVE);
		// Both archives are still downloaded; only opening the installer is refused.
		assertEquals(2, requests.size());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void unsignedArchiveIsRefused() throws Exception {
		// This package's APK as aapt packs it, unsigned; no archive info is given, so Android's own
		// parser reads it.
		apk = Files.readAllBytes(new File("target/resources.ap_").toPath());
		update(DialogInterface.BUTTON_POSITIVE);
		assertArrayEquals(apk, Files.readAllBytes(download.toPath()));
		// The file is fetched and kept, but no installer starts.
		assertEquals(1, requests.size());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void noDownloadsNothing() throws Exception {
		// With no, update skips the join, and the proxy must see no request.
		update(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, requests.size());
		assertFalse(download.exists());
	}
}

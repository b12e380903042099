/*
 * Launches the app under Robolectric and checks the manifest's version, the URL loaded into the
 * WebView and that the web assets open. It also checks the plugins that config.xml registers, in
 * their order, each an instance of its declared class.
 */
package cn.briverio.apps.briverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start loads the page with the manifest's version and registers the five plugins. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startLoadsThePageAndRegistersThePlugins() throws Exception {
		BriveRioApp app = Robolectric.buildActivity(BriveRioApp.class).setup().get();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		assertEquals("1.0", info.versionName);
		assertEquals(1, info.versionCode);

		CordovaWebView view = Page.appView(app);
		// The version name and code reach the page as query parameters after mobile=true: "1.0"
		// and 1 give version=1.0&svn=1.
		assertEquals(Page.URL + "?mobile=true&version=1.0&svn=1", shadowOf(view).getLastLoadedUrl());
		// Opening a missing asset throws and fails the test; the stream is closed at once.
		for (String asset : new String[] { "index_simple.html", "cordova.js", "jquery.min.js" })
			app.getAssets().open("www/" + asset).close();

		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(app);
		List<String> features = new ArrayList<String>();
		for (PluginEntry entry : parser.getPluginEntries()) {
			features.add(entry.service);
			// The service name is the failure message, naming the plugin whose instance has the
			// wrong class.
			assertTrue(entry.service, Class.forName(entry.pluginClass)
					.isInstance(view.pluginManager.getPlugin(entry.service)));
		}
		assertEquals(Arrays.asList("Barcode", "DatePicker", "Image", "JPush", "Update"), features);
	}
}

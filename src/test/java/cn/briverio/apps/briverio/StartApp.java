package cn.briverio.apps.briverio;

import android.content.pm.PackageInfo;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches BriveRioApp under Robolectric, as the host does, and prints what it shows.
 * Run with `mvn -q test -Dtest=StartApp`; plain `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		BriveRioApp app = Robolectric.buildActivity(BriveRioApp.class).setup().get();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		CordovaWebView view = Page.appView(app);
		System.out.println("App: " + app.getString(R.string.app_name));
		System.out.println("Version: " + info.versionName + " (" + info.versionCode + ")");
		System.out.println("WebView URL: " + shadowOf(view).getLastLoadedUrl());
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(app);
		for (PluginEntry entry : parser.getPluginEntries())
			System.out.println("Plugin " + entry.service + ": "
					+ view.pluginManager.getPlugin(entry.service).getClass().getName());
	}
}

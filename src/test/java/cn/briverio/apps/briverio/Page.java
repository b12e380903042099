package cn.briverio.apps.briverio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.robolectric.shadows.ShadowWebView;

/**
 * Plays the page in tests: calls the plugins through Cordova's own bridge, as cordova.js does, and
 * reads what the app sends back to the page.
 */
public class Page {
	public static final String URL = "file:///android_asset/www/index_simple.html";

	public final CordovaWebView view;
	private final ShadowWebView web;
	private final Object api;
	private final int secret;
	private final Map<String, String> answers = new HashMap<String, String>();
	private int calls;

	public Page(CordovaActivity activity) throws Exception {
		view = appView(activity);
		web = shadowOf(view);
		// The page's load, as the WebView reports it; javascript: URLs loaded later are no new page.
		web.getWebViewClient().onPageStarted(view, URL, null);
		web.getWebViewClient().onPageFinished(view, URL);
		JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
			public void onJsResultComplete(JsResult r) {
			}
		});
		web.getWebChromeClient().onJsPrompt(view, URL, "", "gap_init:2", result);
		secret = Integer.parseInt(result.getStringResult());
		api = web.getJavascriptInterface("_cordovaNative");
	}

	public static CordovaWebView appView(CordovaActivity activity) throws Exception {
		Field field = CordovaActivity.class.getDeclaredField("appView");
		field.setAccessible(true);
		return (CordovaWebView) field.get(activity);
	}

	/** Calls service.action with the JSON arguments; returns the call's callback id. */
	public String exec(String service, String action, String args) throws Exception {
		String callbackId = service + (++calls);
		Method exec = api.getClass().getMethod("exec", int.class, String.class, String.class,
				String.class, String.class);
		exec.setAccessible(true);
		keep((String) exec.invoke(api, secret, service, action, callbackId, args));
		return callbackId;
	}

	/**
	 * The answer to a call as cordova.js gets it, without its callback id: "S01 s<text>" for a
	 * success with text, "F09 s<text>" for an error, null while there is none.
	 */
	public String answer(String callbackId) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Method retrieve = api.getClass().getMethod("retrieveJsMessages", int.class, boolean.class);
		retrieve.setAccessible(true);
		keep((String) retrieve.invoke(api, secret, false));
		return answers.get(callbackId);
	}

	/** The last URL the app loaded into the page, such as a javascript: event. */
	public String lastLoaded() {
		return web.getLastLoadedUrl();
	}

	private void keep(String encoded) {
		while (encoded != null && !encoded.isEmpty()) {
			int space = encoded.indexOf(' ');
			int end = space + 1 + Integer.parseInt(encoded.substring(0, space));
			String message = encoded.substring(space + 1, end);
			encoded = encoded.substring(end);
			String[] parts = message.split(" ", 3);
			if (parts.length == 3)
				answers.put(parts[1], parts[0] + " " + parts[2]);
		}
	}
}

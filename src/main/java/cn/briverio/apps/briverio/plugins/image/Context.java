package cn.briverio.apps.briverio.plugins.image;

import org.json.JSONObject;

/**
 * The page's arguments to the image plugin, read from its JSON object. Capture and PickUp give only
 * width and height; a field that is absent reads as 0 or "".
 */
public class Context {

	private JSONObject json;

	public Context(JSONObject json) {
		this.json = json;
	}

	public int getWidth() {
		return json.optInt("width");
	}

	public int getHeight() {
		return json.optInt("height");
	}

	public String getServer() {
		return json.optString("server");
	}

	public String getHost() {
		return json.optString("host");
	}

	public String getKey() {
		return json.optString("key");
	}

	public String getToken() {
		return json.optString("token");
	}

	public String getCustomName() {
		return json.optString("customName");
	}

	public String getData() {
		return json.optString("data");
	}

	public String getContentType() {
		return json.optString("contentType");
	}
}

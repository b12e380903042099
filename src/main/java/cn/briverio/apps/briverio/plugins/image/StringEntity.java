/*
 * Renders one text form field as a multipart part.
 */
package cn.briverio.apps.briverio.plugins.image;

public class StringEntity extends MultipartEntity {

	private String name;
	private String value;

	public StringEntity(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}

	@Override
	public byte[] toBytes() {
		// For boundary b, name `key` and value `k1`, the output is `--b`, a Content-Disposition
		// line naming `key`, an empty line and then `k1`, each ending in CRLF.
		String tmp = "--{boundary}\r\n" +
				"Content-Disposition: form-data; name=\"{name}\"\r\n\r\n" +
				"{content}\r\n";
		tmp = tmp.replace("{boundary}", boundary);
		tmp = tmp.replace("{name}", name);
		tmp = tmp.replace("{content}", value);
		return tmp.getBytes(charset);
	}

}

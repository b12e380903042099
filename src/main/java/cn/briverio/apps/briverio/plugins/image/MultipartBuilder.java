/*
 * Assembles a multipart/form-data body. Each appended part takes on the builder's boundary and
 * charset, and `toBytes` joins the parts in append order and then adds the closing delimiter.
 */
package cn.briverio.apps.briverio.plugins.image;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class MultipartBuilder {

	private String boundary;
	private Charset charset;
	private ArrayList<MultipartEntity> entities;

	public MultipartBuilder(String boundary, Charset charset) {
		super();
		this.entities = new ArrayList<MultipartEntity>();
		this.boundary = boundary;
		this.charset = charset;
	}

	public void append(MultipartEntity entity) {
		// This overwrites the part's own settings, so every part uses the boundary that the caller
		// also puts in the Content-Type header.
		entity.setBoundary(boundary);
		entity.setCharset(charset);
		entities.add(entity);
	}

	public byte[] toBytes() {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		for (int i = 0; i < entities.size(); i++) {
			byte[] bytes = entities.get(i).toBytes();
			stream.write(bytes, 0, bytes.length);
		}

		byte[] bytes = closeBytes();
		stream.write(bytes, 0, bytes.length);

		bytes = stream.toByteArray();

		// Closing a `ByteArrayOutputStream` has no effect, so a failure here is only logged.
		try {
			stream.close();
		} catch (IOException e) {
			Log.w("MultipartBuilder", e.getMessage());
		}
		return bytes;
	}

	private byte[] closeBytes() {
		// For boundary b the closing line is `--b--`, with no trailing CRLF.
		String tmp = "--{boundary}--";
		tmp = tmp.replace("{boundary}", boundary);
		return tmp.getBytes(charset);
	}

}

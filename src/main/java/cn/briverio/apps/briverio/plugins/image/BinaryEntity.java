package cn.briverio.apps.briverio.plugins.image;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * This class is for posting blob binary to server. It generates a binary byte
 * array from the binary byte array of the file. However it also reads the
 * boundary of the multipart request body from the parent class
 * MultipartEntity.
 * 
 * 
 */
public class BinaryEntity extends MultipartEntity {
	private String name, filename, contentType;
	private byte[] content;

	public BinaryEntity(String name, String filename, String contentType,
			byte[] binary) {
		this.name = name;
		this.filename = filename;
		this.contentType = contentType;
		this.content = binary;
	}

	@Override
	public byte[] toBytes() {
		// Builds one multipart part: boundary line, disposition with name and filename, content
		// type, blank line, raw bytes, then CRLF. The boundary and charset come from
		// MultipartEntity.
		String sHeader = "--{boundary}\r\n"
				+ "Content-Disposition: form-data; name=\"{name}\"; filename=\"{filename}\"\r\n"
				+ "Content-Type: {contentType}\r\n" + "\r\n";

		sHeader = sHeader.replace("{boundary}", boundary);
		sHeader = sHeader.replace("{name}", name);
		sHeader = sHeader.replace("{filename}", filename);
		sHeader = sHeader.replace("{contentType}", contentType);

		byte[] header = sHeader.getBytes(charset);
		// This CRLF ends the part. The closing boundary is not written here.
		byte[] last = "\r\n".getBytes(charset);

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		os.write(header, 0, header.length);
		os.write(content, 0, content.length);
		os.write(last, 0, last.length);

		byte[] output = os.toByteArray();

		try {
			// Closing a ByteArrayOutputStream has no effect, and the bytes were already copied
			// out.
			os.close();
		} catch (IOException e) {
			Log.w("BinaryEntity", e.getMessage());
		}
		
		return output;
	}
}

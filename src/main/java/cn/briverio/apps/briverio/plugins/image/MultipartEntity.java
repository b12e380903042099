/*
 * Base class for one multipart part; `boundary` and `charset` stay null until
 * `MultipartBuilder.append` sets them, so `toBytes` must run after append.
 */
package cn.briverio.apps.briverio.plugins.image;

import java.nio.charset.Charset;

public abstract class MultipartEntity {

	protected String boundary;
	protected Charset charset;

	public void setBoundary(String boundary) {
		this.boundary = boundary;
	}

	public void setCharset(Charset charset) {
		this.charset = charset;
	}

	public abstract byte[] toBytes();

}

/*
 * Stand-in for the Weibo SDK's image part of a share (com.sina.weibo.sdk.api.ImageObject): the
 * served Weibo SDK has another API. The image is kept as its PNG bytes.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
	public byte[] imageData;

	public void setImageObject(Bitmap bitmap) {
		imageData = WebpageObject.toBytes(bitmap);
	}
}

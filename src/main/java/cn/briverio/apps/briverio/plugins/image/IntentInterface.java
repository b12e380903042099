/*
 * Contract for one launch-and-result step: the setters supply a callback and context, one method
 * builds the Intent, and the other decides whether the flow continues.
 */
package cn.briverio.apps.briverio.plugins.image;

import android.content.Intent;
import android.net.Uri;

import org.apache.cordova.CallbackContext;

public interface IntentInterface {

	public void setCallback(CallbackContext callback);

	public void setContext(Context context);

	public Intent startActivityForResult(Uri uri);

	public boolean onActivityResult(int requestCode, int resultCode, Intent intent);

}

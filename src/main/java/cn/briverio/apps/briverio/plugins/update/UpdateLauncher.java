/*
 * Cordova plugin with a single action, "Update", which opens the update prompt of an UpdateHelper
 * built for the host activity in initialize. Unknown actions return false. For Update the callback
 * is never completed, because the outcome is shown only through dialogs.
 */
package cn.briverio.apps.briverio.plugins.update;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * APP Version Update Launcher
 */
public class UpdateLauncher extends CordovaPlugin {
    public final String ACTION = "Update";
    private UpdateHelper helper;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        // The helper is created before super.initialize, and its Handler binds to the Looper of
        // the thread running initialize.
        this.helper = new UpdateHelper(cordova.getActivity());
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(String action, JSONArray args,
            CallbackContext callbackContext) throws JSONException {
        boolean result = false;
        // Test for a compatible request
        if (ACTION.equals(action)) {
            // Returns right after showing the prompt, and the download, if any, runs later on its
            // own thread.
            this.helper.update();
            result =  true;
        }
        
        return result;
    }
}

/*
 * Cordova plugin that answers three JavaScript actions: it returns the JPush registration ID for
 * the host activity, or turns the app's message notification on or off through the activity's
 * enableMessageNotification. Each handled action reports success to the callback and returns true,
 * and any other action returns false so Cordova treats it as unknown.
 */
package cn.briverio.apps.briverio.plugins.jpush;

import cn.briverio.apps.briverio.BriveRioApp;
import cn.jpush.android.api.JPushInterface;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * JPush plugin Launcher
 */
public class JPushLauncher extends CordovaPlugin {
    /**
     * Action names are matched with equals against the action string Cordova passes to execute, so
     * matching is case-sensitive and exact.
     */
    public final String ACTION = "getRegistrationId";
    public final String ACTION_ENABLE_MSG_NOTE = "NotifyMessage";
    public final String ACTION_DISABLE_MSG_NOTE = "StopNotifyMessage";

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(String action, JSONArray args,
            CallbackContext callbackContext) throws JSONException {
        boolean result = false;
        // Test for a compatible request
        if (ACTION.equals(action)) {
            String id = JPushInterface.getRegistrationID(cordova.getActivity());
            callbackContext.success(id);
            result =  true;
        } else if (ACTION_ENABLE_MSG_NOTE.equals(action)) {
            // Precondition: the plugin must run inside a BriveRioApp activity, or this cast throws
            // ClassCastException before any callback is sent.
            BriveRioApp app = (BriveRioApp) cordova.getActivity();
            app.enableMessageNotification(true);
            callbackContext.success();
            result =  true;
        } else if (ACTION_DISABLE_MSG_NOTE.equals(action)) {
            BriveRioApp app = (BriveRioApp) cordova.getActivity();
            app.enableMessageNotification(false);
            callbackContext.success();
            result =  true;
        }
        
        // Returning false tells Cordova the action is not supported, and callbackContext is left
        // untouched in that case.
        return result;
    }
}

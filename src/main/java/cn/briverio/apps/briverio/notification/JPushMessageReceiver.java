/*
 * Handles JPush custom-message broadcasts: the extras are turned into an IntentMessage, a system
 * notification is posted only while enabled, and the message is then handed to the
 * MessageOutputInterface whether or not notifications are enabled. The enabled flag is the only
 * state changed after construction, through enable() and disable(), and it affects only the
 * notification step.
 */
package cn.briverio.apps.briverio.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.briverio.apps.briverio.BriveRioApp;
import cn.briverio.apps.briverio.R;
import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only content which has extra field will be regarded as valid notification.
 * 
 * 
 */
public class JPushMessageReceiver extends BroadcastReceiver {
	public final String TAG = "JPushMessageReceiver";

	private MessageOutputInterface output;
	/**
	 * Starts false in the constructor, so no notification is shown until enable() is called.
	 */
	private Boolean enabled;

	public JPushMessageReceiver(MessageOutputInterface output) {
		this.enabled = false;
		this.output = output;
	}

	public void enable() {
		this.enabled = true;
	}

	public void disable() {
		this.enabled = false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == intent)
			return;

		Bundle bundle = intent.getExtras();
		if (null == bundle)
			return;
		
		// Broadcasts with any other action are ignored.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			IntentMessage message = null;
			String senderId = null, senderName = null;

			try {
				// The body comes from EXTRA_MESSAGE and every other field from the JSON extra. One
				// missing key, or a missing extra (read as ""), throws, and the whole message is
				// dropped, so the output never sees a partial message.
				JSONObject payload = new JSONObject(bundle
						.getString(JPushInterface.EXTRA_EXTRA, ""));

				senderId = payload.getString("sender_identity");
				senderName = payload.getString("sender_username");
				String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				String sentTime = payload.getString("sent_time");
				String mime = payload.getString("mime");
				String avatar = payload.getString("avatar");
				message = new IntentMessage(senderId, senderName, content,
						sentTime, avatar, mime);
			} catch (JSONException e) {
				Log.w(TAG,
						"Intent extra cannot parse as JSON, or some field is not found.");
				Log.d(TAG, e.getMessage());
				return;
			}

			if (this.enabled) {
				// The opened activity receives the "messageopened" marker, the sender's id as
				// "guid" and the sender's name as "username".
				Intent bIntent = new Intent(context, BriveRioApp.class);
				Bundle newBundle = new Bundle();
				newBundle.putString("messageopened", "messageopened");
				newBundle.putString("guid", senderId);
				newBundle.putString("username", senderName);
				bIntent.putExtras(newBundle);
				// Request code 1 with FLAG_UPDATE_CURRENT reuses one pending intent, so a newer
				// message replaces the extras of an older pending intent that has not been opened
				// yet.
				PendingIntent pbIntent = PendingIntent.getActivity(context, 1,
						bIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				// 由Android系统通过uri来读取系统铃声
				Uri soundUri = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				// Ticker and body both read "sender:content"; for example, sender name "Admin" and
				// content "hi" give "Admin:hi".
				Notification.Builder builder = new Notification.Builder(context)
						.setSound(soundUri)
						.setSmallIcon(R.drawable.icon)
						.setTicker(
								String.format("%s:%s", message.getSenderName(),
										message.getContent()))
						.setContentTitle(context.getString(R.string.app_name))
						.setContentText(
								String.format("%s:%s", message.getSenderName(),
										message.getContent()))
						.setContentIntent(pbIntent).setAutoCancel(true);

				// Notification id 0 is fixed, so each new message replaces the previous
				// notification instead of stacking.
				NotificationManager notificationmanager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Warning: build method does not work with earlier api versions.
				notificationmanager.notify(0, builder.build());
			}

			// Runs after any notification step and regardless of the enabled flag; output must be
			// non-null because it is dereferenced here.
			this.output.Write(message);
		}
	}
}

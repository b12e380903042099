package cn.briverio.apps.briverio.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.briverio.apps.briverio.BriveRioApp;

/**
 * Receives JPush's broadcast for an opened push notification and hands its extras to BriveRioApp
 * with "ActionType" = ACTION_NOTIFICATION_OPENED, which turns them into the page's threadupdated
 * event.
 */
public class NotificationOpenedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent open = new Intent(context, BriveRioApp.class);
		open.putExtras(intent);
		open.putExtra("ActionType", BriveRioApp.ACTION_NOTIFICATION_OPENED);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(open);
	}
}

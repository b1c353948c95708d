/*
 * Deletes every notification channel the NotificationManager reports, but only on API 26 (Android
 * O) and later, then sets the stored notification channel id to null; no SQL runs against the
 * passed database.
 */
package com.prireto.sc3.storage.migration;

import com.prireto.sc3.MainApplication;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.soltavia.csg4.storage.GlobalKey;
import com.soltavia.csg4.storage.GlobalStorage;

import net.sqlcipher.database.SQLiteDatabase;


/**
 * Migration of v31 to v32 - Deletes all notification channels and clears the stored channel id
 */

public class MigrateV31ToV32 implements Migration {

	@Override
	public void migrate(SQLiteDatabase db) {

		NotificationManager mManager = (NotificationManager) MainApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist only from API 26, so older versions go straight to clearing
		// the stored id.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			if (mManager != null) {
				for (NotificationChannel notificationChannel : mManager.getNotificationChannels()) {
					mManager.deleteNotificationChannel(notificationChannel.getId());
				}
			}
		}

		// Runs on every API level, even when the manager lookup returned null.
		GlobalStorage.INSTANCE.set(GlobalKey.NOTIFICATION_CHANNEL_ID, null);

	}
}

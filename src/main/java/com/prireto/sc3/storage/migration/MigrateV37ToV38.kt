/*
 * On Android O and later, deletes the notification channel whose ID is held in GlobalStorage and
 * then clears that stored ID; the database passed in is not used.
 */
package com.prireto.sc3.storage.migration

import com.prireto.sc3.MainApplication
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.storage.GlobalStorage
import net.sqlcipher.database.SQLiteDatabase

class MigrateV37ToV38: Migration {

    override fun migrate(database: SQLiteDatabase) {
        // Notification channels exist only from API 26 (O), so older devices skip the whole step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = MainApplication.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val storage = GlobalStorage
            val oldId = storage[GlobalKey.NOTIFICATION_CHANNEL_ID]

            if (oldId != null) {
                // The channel is deleted only when an ID was stored.
                notificationManager.deleteNotificationChannel(oldId)
                storage[GlobalKey.NOTIFICATION_CHANNEL_ID] = null
            }
        }
    }
}

package com.soltavia.csg4.modules.settings.notification.call_and_message_tones

import android.app.Activity
import android.media.RingtoneManager
import android.net.Uri
import org.koin.core.KoinComponent

object TonesUtils : KoinComponent {
    /**
     * Load existing ringtones.
     * @param type the ringtone types bitmask specifying which sounds to return.
     * @return list of title and Uri pairs, either ringtones or notification sounds, see: [RingtoneManager]
     */
    fun loadRingtones(activity: Activity, type: Int): List<Pair<String, Uri>> {
        val ringtoneManager = RingtoneManager(activity)
        ringtoneManager.setType(type)
        val cursor = ringtoneManager.cursor
        val list = mutableListOf<Pair<String, Uri>>()
        while (cursor.moveToNext()) {
            val notificationTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX)
            val notificationUri = ringtoneManager.getRingtoneUri(cursor.position)
            list.add(Pair(notificationTitle, notificationUri))
        }
        return list
    }
}

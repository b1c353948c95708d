/*
 * Defines the contract each notification kind implements. Its getters supply the title, tap
 * intent, icons, action buttons, channel id and behaviour flags, and getType tells which kind of
 * notification it is.
 */
package com.soltavia.csg4.services.notification

import android.app.Notification
import android.app.PendingIntent
import android.graphics.drawable.Icon

interface NotificationProvider {
    fun getTitle(): String
    fun getContentIntent(): PendingIntent
    fun getLargeIcon(): Icon?
    fun getActions(): List<Notification.Action>
    fun getChannelId(): String
    fun isHighPriority(): Boolean
    fun isAutoCancel(): Boolean
    fun isOngoing(): Boolean
    fun getType(): NotificationType
    /**
     * Returns a drawable resource id for the small status-bar icon.
     */
    fun getSmallIconRes() : Int
}

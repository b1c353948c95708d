/*
 * Holds a tone's display title, its sound and a mutable flag that marks the current choice.
 */
package com.soltavia.csg4.modules.settings.notification.call_and_message_tones

import com.soltavia.csg4.services.notification.NotificationSound

data class SelectableTone(val title: String, var selected: Boolean, val notificationSound: NotificationSound)

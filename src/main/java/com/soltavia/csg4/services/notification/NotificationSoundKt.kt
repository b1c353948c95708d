/*
 * Converts Uris, preset types and stored names back into NotificationSound values.
 */
@file:JvmName("NotificationSoundKt")

package com.soltavia.csg4.services.notification

import android.net.Uri

/**
 * A null uri matches SILENCE, whose Uri is null. Any Uri that matches no preset becomes a
 * SystemTone.
 */
fun soundFromUri(uri: Uri?): NotificationSound {
    return NotificationSound.PresetToneType
        .values()
        .filter { it.getUri() == uri }
        .map { NotificationSound.PresetTone(it) }
        .firstOrNull() ?: NotificationSound.SystemTone(uri)
}

fun soundFromPresetType(type: NotificationSound.PresetToneType): NotificationSound = NotificationSound.PresetTone(type)

/**
 * Reverses getName: a preset name such as DEFAULT_RINGTONE returns that preset, and any other name
 * is parsed back as a system tone's Uri string.
 */
fun soundFromName(name: String): NotificationSound {
    return NotificationSound.PresetToneType
        .values()
        .map { NotificationSound.PresetTone(it) }
        .firstOrNull { it.getName() == name } ?: NotificationSound.SystemTone(Uri.parse(name))
}

/*
 * Defines the entries of a settings menu, each pairing a title string resource, an icon drawable
 * and an activity class to open. The singleton objects are the built-in entries, while Custom lets
 * callers build an entry at runtime. Being a sealed subtype of CsgSettingItem, a button can share
 * a list with separators, and a when over the entries can be checked for exhaustiveness.
 */
package com.soltavia.csg4.services.setting

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.settings.about.AboutSettingsActivity
import com.soltavia.csg4.modules.settings.backup.BackupSettingsActivity
import com.soltavia.csg4.modules.settings.notification.NotificationsAndSoundsSettingsActivity
import com.soltavia.csg4.modules.settings.preferences.PreferencesSettingsActivity
import com.soltavia.csg4.modules.settings.security.SecuritySettingsActivity
import com.soltavia.csg4.modules.settings.troubleshooting.TroubleshootingActivity
import kotlin.reflect.KClass

/**
 * activityClass is nullable, so an entry may have no screen attached, and any code that launches
 * it must null-check the value first.
 */
sealed class CsgSettingButton(
    @StringRes
    val titleRes: Int,
    @DrawableRes
    val iconRes: Int,
    val activityClass: KClass<out AppCompatActivity>?,
): CsgSettingItem() {

    object Security: CsgSettingButton(
        titleRes = R.string.security,
        iconRes = R.drawable.ic_menu_padlock_closed,
        activityClass = SecuritySettingsActivity::class,
    )

    object Preferences: CsgSettingButton(
        titleRes = R.string.preferences,
        iconRes = R.drawable.ic_preferences,
        activityClass = PreferencesSettingsActivity::class,
    )

    object NotificationAndSounds: CsgSettingButton(
        titleRes = R.string.notification_and_sounds,
        iconRes = R.drawable.ic_notifications,
        activityClass = NotificationsAndSoundsSettingsActivity::class,
    )


    object Backup: CsgSettingButton(
        titleRes = R.string.backup,
        iconRes = R.drawable.ic_backup,
        activityClass = BackupSettingsActivity::class,
    )

    object Troubleshooting: CsgSettingButton(
        titleRes = R.string.troubleshooting,
        iconRes = R.drawable.ic_troubleshooting,
        activityClass = TroubleshootingActivity::class,
    )

    /**
     * The only object here whose activityClass is null, so selecting it cannot be handled by
     * launching an activity class.
     */
    object CheckForUpdates: CsgSettingButton(
        titleRes = R.string.check_for_updates,
        iconRes = R.drawable.ic_check_for_updates,
        activityClass = null,
    )

    object About: CsgSettingButton(
        titleRes = R.string.about,
        iconRes = R.drawable.ic_settings_info,
        activityClass = AboutSettingsActivity::class,
    )

    /**
     * Unlike the objects, Custom is a plain class, so each instance is distinct and compared by
     * identity, and its activityClass cannot be null.
     */
    class Custom(
        @StringRes
        titleRes: Int,
        @DrawableRes
        iconRes: Int,
        activityClass: KClass<out AppCompatActivity>,
    ): CsgSettingButton(titleRes, iconRes, activityClass)

}

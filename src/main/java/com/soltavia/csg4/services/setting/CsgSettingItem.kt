/*
 * Sealed root for settings-list rows, so buttons and separators can share one list type.
 */
package com.soltavia.csg4.services.setting

sealed class CsgSettingItem

/*
 * Settings-list item with no data, so every separator placed in a list is the same singleton
 * instance.
 */
package com.soltavia.csg4.services.setting

object CsgSettingSeparator : CsgSettingItem()

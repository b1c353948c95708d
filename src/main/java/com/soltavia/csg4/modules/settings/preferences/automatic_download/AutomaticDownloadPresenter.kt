/*
 * Loads the saved automatic-download option for five media kinds when the presenter is built, and
 * publishes the list through its parameters. Koin supplies the storage on first access, which
 * happens inside init. onOptionChanged updates an item in place and writes its option back under
 * the key that init reads.
 */
package com.soltavia.csg4.modules.settings.preferences.automatic_download

import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.storage.PrivateStorage
import org.koin.core.KoinComponent

class AutomaticDownloadPresenter : CsgPresenter<AutomaticDownloadParameters>(),
    KoinComponent {

    /**
     * Must stay above init, because Kotlin runs property initializers and init blocks in the order
     * they are written.
     */
    internal val parameters: AutomaticDownloadParameters = AutomaticDownloadParameters()
    private val storage: PrivateStorage by lazy { getKoin().get() }
    override fun getParameters(): AutomaticDownloadParameters = parameters

    init {
        val items = listOf(
            AutomaticDownloadItem.VoiceNotes,
            AutomaticDownloadItem.Images,
            AutomaticDownloadItem.Videos,
            AutomaticDownloadItem.Audio,
            AutomaticDownloadItem.Documents
        )
        items.forEach {
            // The !! below throws if any of these keys has no stored value, so construction fails.
            val settingsOption = storage.getString(it.key)
            it.option =
                AutomaticDownloadOption.valueOf(settingsOption!!)
        }
        parameters.autoDownloadItems.value = items
    }

    // Stored under the item's key by the option's name, which is how init reads it back.
    fun onOptionChanged(item: AutomaticDownloadItem, option: AutomaticDownloadOption) {
        item.option = option
        storage.setString(item.key, option.optionName)
    }
}

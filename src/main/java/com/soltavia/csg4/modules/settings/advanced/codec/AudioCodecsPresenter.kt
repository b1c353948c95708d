/*
 * Keeps the ordered list of audio codecs that private storage holds and publishes each change to
 * observers through parameters. Every list the data source reports is paired with a DiffUtil
 * result computed against the previously published list. Saving writes the data source's current
 * list back to storage. Saving and going back both fire finishEvent.
 */
package com.soltavia.csg4.modules.settings.advanced.codec

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.ralsalix.vphone.Codec
import org.koin.core.KoinComponent
import org.koin.core.inject

class AudioCodecsPresenter(val context: Context) : CsgPresenter<AudioCodecsParameters>(), KoinComponent
{
	val connectionServiceLazy = inject<ConnectionService>()
	val storageServiceLazy = inject<PrivateStorageService>()

	val listDataSource = AudioCodecsListDataSource()
	internal val parameters = AudioCodecsParameters()
	var codecs = listOf<AudioCodec>()

	private fun getStorageService() = storageServiceLazy.value

	init
	{
		// The listener is assigned before the load so any update the load triggers already reaches
		// onListUpdated.
		listDataSource.listener = this::onListUpdated
		listDataSource.updateCodecs(getStorageService().getAudioCodecs())
	}

	override fun getParameters(): AudioCodecsParameters
	{
		return parameters
	}

	override fun clearObserver()
	{
		super.clearObserver()
		// Detaching the listener stops later list changes from being published once the observer
		// is gone.
		listDataSource.listener = null
	}

	private fun onListUpdated(list: List<AudioCodec>)
	{
		// Here codecs still holds the last published list, so the diff runs from old to new, and
		// true asks DiffUtil to detect moves as reordering produces them; codecs must be replaced
		// only afterwards.
		val diff = DiffUtil.calculateDiff(AudioCodecsListDiffCallback(codecs, list), true)
		parameters.codecsAndDiff.setValue(Pair(list, diff))
		codecs = list
	}

	// Every supported codec, enabled, as storage holds them before any choice is saved
	fun restoreDefaultCodecs()
	{
		listDataSource.updateCodecs(Codec.listSupported().map { AudioCodec(it.getId(), true) })
	}

	fun saveCodecs()
	{
		// The saved list keeps both the order and each codec's selection as the data source holds
		// them.
		getStorageService().saveAudioCodecs(listDataSource.codecs)
		parameters.finishEvent.setValue(Unit)
	}

	// Leaving without saving drops the changes.
	fun onBackClick()
	{
		parameters.finishEvent.setValue(Unit)
	}
}

/*
 * On construction, reconciles the stored audio codec list with the codecs the library supports. It
 * drops unsupported entries, inserts new ones as selected, and writes back only when the list
 * changed.
 */
package com.soltavia.csg4.vphone

import com.soltavia.csg4.modules.settings.advanced.codec.AudioCodec
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.ralsalix.vphone.Codec
import org.koin.core.KoinComponent
import org.koin.core.inject

class FedAudioCodecsProvider : KoinComponent {

    private val privateStorageLazy = inject<PrivateStorageService>()
    val privateStorage by privateStorageLazy

    init {
        // Keep the stored codec list in sync with the codecs the library supports
        val availableCodecs = Codec.listSupported().map { it.getId() }
        var privateStorageCodecs = privateStorage.getAudioCodecs().toMutableList()
        // The filter produces a separate list first, so removal does not happen on the list being
        // iterated.
        privateStorageCodecs.filter { it.id !in availableCodecs }.forEach {
            privateStorageCodecs.remove(it)
        }
        availableCodecs.filter { availableCodec -> privateStorageCodecs.none { it.id == availableCodec } }
            .forEach {
                // A new codec goes right after the last selected one. For example, with selections
                // at 0 and 2 the index is 3; with none selected, -1 + 1 puts it first.
                val index = (privateStorageCodecs.indexOfLast { it.isSelected } + 1)
                    .let { if (it > privateStorageCodecs.size) privateStorageCodecs.size else it }
                privateStorageCodecs.add(index, AudioCodec(it, true))
            }
        if (privateStorageCodecs != privateStorage.getAudioCodecs()) {
            privateStorage.saveAudioCodecs(privateStorageCodecs)
        }
    }

}

/*
 * Keeps the current ordered codec list and hands each new list to listener as a copy. moveCodec
 * clamps the drop target and then rebuilds the list through updateCodecs.
 */
package com.soltavia.csg4.modules.settings.advanced.codec

import org.koin.core.KoinComponent

class AudioCodecsListDataSource : KoinComponent {
    var codecs: List<AudioCodec> = ArrayList()
        private set

    var listener: ((List<AudioCodec>) -> Unit)? = null

    fun moveCodec(fromPosition: Int, toPosition: Int) {
        // From [A✓, B✓, C], moving 0 to 2 finds the last selected codec at 1 and retries as 0 to
        // 1, giving [B, A, C]. With none selected, every move is redirected to index 0.
        var newPosition = codecs.indexOfLast { it.isSelected }
        if (newPosition == -1) {
            newPosition = 0
        }
        // Rows can't be dropped below the last selected codec.
        if (toPosition > newPosition) {
            moveCodec(fromPosition, newPosition)
            return
        }

        val tmp = codecs.toMutableList()
        tmp.add(toPosition, tmp.removeAt(fromPosition))
        updateCodecs(tmp)
    }

    fun updateCodecs(codecsList: List<AudioCodec>) {
        codecs = codecsList
        listener?.invoke(codecsList.toList())
    }

}

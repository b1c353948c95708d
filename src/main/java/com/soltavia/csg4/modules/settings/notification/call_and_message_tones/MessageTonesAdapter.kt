/*
 * Binds each selectable message tone to a row with its title and radio button, and sends clicks to
 * the presenter's player. The list is swapped in from outside, and each bind sets the checked
 * state again.
 */
package com.soltavia.csg4.modules.settings.notification.call_and_message_tones

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R

class MessageTonesAdapter(
        val presenter: MessageTonesPresenter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by the activity's observer before notifyDataSetChanged. It starts empty, so no rows show
     * until the first value arrives.
     */
    var tones: List<SelectableTone> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.tone_item, parent, false)
        return MessageTonesViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MessageTonesViewHolder).let { h ->
            tones[position].let { tone ->
                h.titleView.text = tone.title
                // Recycled rows keep their old state, so checked state and listener are set again
                // on every bind.
                h.radioButton.isChecked = tone.selected
                // A click asks the player to play the tone and does not change `selected` itself.
                h.radioButton.setOnClickListener { presenter.player.play(tone, false) }
            }
        }
    }

    override fun getItemCount() = tones.size
}

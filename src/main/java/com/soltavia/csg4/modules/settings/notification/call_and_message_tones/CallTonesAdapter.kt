/*
 * Binds each selectable tone to a row with its title and a radio button, and sends clicks to the
 * presenter's player. The list is swapped in from outside, and each bind sets the checked state
 * again.
 */
package com.soltavia.csg4.modules.settings.notification.call_and_message_tones

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R

class CallTonesAdapter(
        val presenter: CallTonesPresenter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by the activity's observer before notifyDataSetChanged. It starts empty, so no rows
     * exist until the first value arrives.
     */
    var tones: List<SelectableTone> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.tone_item, parent, false)
        return CallTonesViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CallTonesViewHolder).let { h ->
            tones[position].let { tone ->
                h.titleView.text = tone.title
                // Rows are recycled, so the checked state and listener must be set on every bind,
                // or a reused row would keep the old tone's state.
                h.radioButton.isChecked = tone.selected
                // A click only asks the player to play this tone. It does not change `selected`
                // here, so the radio reflects the list until a new list is posted.
                h.radioButton.setOnClickListener { presenter.player.play(tone, false) }
            }
        }
    }

    override fun getItemCount() = tones.size
}

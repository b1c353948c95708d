/*
 * Shows the codec priority list, where the user ticks codecs on or off and drags rows to reorder
 * them. bindParameters builds the adapter, sends taps and drag moves to the presenter's list data
 * source, attaches an ItemTouchHelper and observes the parameter events. The adapter gets new
 * lists only through codecsAndDiff. Save, restore and back are all handed to the presenter, and
 * the screen closes only when finishEvent fires.
 */
package com.soltavia.csg4.modules.settings.advanced.codec

import android.view.VelocityTracker
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.utils.CsgParameterUtils
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.R.id

class AudioCodecsActivity : CsgActivity<AudioCodecsParameters>(),
    AudioCodecsItemMoveCallback.StartDragListener {
    private lateinit var adapter: AudioCodecsRecyclerViewAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper

    override fun getLayoutResId(): Int {
        return R.layout.csg_audio_codecs
    }

    override fun bindParameters(parameters: AudioCodecsParameters) {

        (parameters as AudioCodecsParameters).apply {
            adapter =
                AudioCodecsRecyclerViewAdapter(this@AudioCodecsActivity)

            // Works on new AudioCodec copies rather than the adapter's objects, so flipping the
            // flag below leaves the previous list's items unchanged and they still differ from the
            // new ones. The tapped codec moves to the edge of the selected block and toggles. From
            // [A✓, B✓, C, D], tapping D gives [A✓, B✓, D✓, C], and tapping A gives [B✓, C, D, A].
            adapter.optionClickListener = { option ->
                val listDataSource = codecsPresenter.listDataSource

                val codecs = listDataSource.codecs.map {
                    AudioCodec(
                        it.id,
                        it.isSelected
                    )
                }.toMutableList()

                val oldPosition = codecs.indexOfFirst { it.id == option.id }
                val newPosition =
                    if (!option.isSelected) {
                        // With no codec selected, indexOfLast returns -1, so the codec goes to
                        // index 0.
                        codecs.indexOfLast { it.isSelected } + 1
                    } else {
                        // This is taken before removal, so after the remove the list is one
                        // shorter and inserting here appends at the end.
                        codecs.size - 1
                    }

                codecs.removeAt(oldPosition)
                    .also { codecs.add(newPosition, it) }
                codecs.find { it.id == option.id }!!
                    .also {
                        it.isSelected = !it.isSelected
                    }

                listDataSource.updateCodecs(codecs)
            }

            // Drag positions pass straight through, and the data source clamps the target so a row
            // cannot land past the selected block.
            adapter.rowMovedListener = { from, to ->
                codecsPresenter.listDataSource.moveCodec(
                    from,
                    to
                )
            }

            val callback = AudioCodecsItemMoveCallback(
                adapter
            )
            itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(findViewById(id.codecs_recycler_view))
            findViewById<RecyclerView>(id.codecs_recycler_view)
                .layoutManager =
                LinearLayoutManager(
                    this@AudioCodecsActivity,
                    RecyclerView.VERTICAL,
                    false
                )
            findViewById<RecyclerView>(id.codecs_recycler_view)
                .adapter = adapter


            // On the first list, while the adapter is still empty, the whole list is redrawn.
            // Later lists apply the diff, which assumes its old list matches what the adapter now
            // shows. The list is assigned before dispatching so that rebound rows read the new
            // items.
            codecsAndDiff.observe(
                this@AudioCodecsActivity
            ) { (codecs, diff) ->
                val needNotify = adapter.codecs.isEmpty()
                adapter.codecs = codecs
                if (needNotify) adapter.notifyDataSetChanged()
                else diff.dispatchUpdatesTo(adapter)
            }
            // the list the presenter published on creation came before this observer, which a LiveEvent does not replay
            codecsPresenter.listDataSource.updateCodecs(codecsPresenter.codecs)

            findViewById<MaterialButton>(id.restore_settings)
                .setOnClickListener {
                    codecsPresenter.restoreDefaultCodecs()
                }

            findViewById<MaterialButton>(id.save_changes_button)
                .setOnClickListener {
                    codecsPresenter.saveCodecs()
                }

            finishEvent.observe(
                this@AudioCodecsActivity
            ) {
                finish()
            }

            dialogEvent.observe(
                this@AudioCodecsActivity
            ) {
                CsgParameterUtils.showDialog(
                    it
                )
            }
        }
    }

    /**
     * Back goes to the presenter instead of finishing, and the only finish call here is in the
     * finishEvent observer.
     */
    override fun onBackPressed() {
        codecsPresenter.onBackClick()
    }

    override fun createToolbar(): Toolbar {
        return findViewById(id.csg_basic_toolbar)
    }

    override fun initViews() {
        findViewById<Toolbar>(id.csg_basic_toolbar).apply {
            title = getString(
                R.string.enable_prioritize_codecs
            )
            setNavigationIcon(R.drawable.ic_arrow_left)
            // The toolbar arrow takes the same presenter path as the system back.
            setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }

    /**
     * This cast holds because createPresenter returns an AudioCodecsPresenter.
     */
    val codecsPresenter: AudioCodecsPresenter
        get() = presenter as AudioCodecsPresenter

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        // Drag only starts when the callback allows it and the row belongs to the attached list.
        itemTouchHelper.startDrag(viewHolder)
    }

    override fun createPresenter(): CsgPresenter<AudioCodecsParameters> {
        return AudioCodecsPresenter(
            this
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

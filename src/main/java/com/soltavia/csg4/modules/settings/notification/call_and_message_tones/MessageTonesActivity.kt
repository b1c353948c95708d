/*
 * Shows the device's notification sounds as a selectable list for message tones and closes once a
 * tone event arrives. The base activity inflates the shared tone layout, then uses createPresenter
 * to build a presenter from the notification sound list. bindParameters connects the presenter's
 * live data to the message adapter, so each new list redraws every row. Views are looked up
 * through an id-to-view cache.
 */
package com.soltavia.csg4.modules.settings.notification.call_and_message_tones

import android.media.RingtoneManager
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.prireto.sc3.R.id

class MessageTonesActivity : CsgActivity<TonesParameters>() {

    /**
     * Only views that were found are cached, so a missing id is searched again on each call.
     */
    var viewCache : MutableMap<Int, View> = mutableMapOf()

    override fun getLayoutResId(): Int = R.layout.csg_set_tone

    override fun initViews() {
        (getCachedView(id.csg_basic_toolbar) as Toolbar).title = getString(R.string.set_message_tone)
        (getCachedView(id.csg_basic_toolbar) as Toolbar).setNavigationIcon(R.drawable.ic_arrow_left)
        (getCachedView(id.csg_basic_toolbar) as Toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    override fun createToolbar(): Toolbar = getCachedView(id.csg_basic_toolbar) as Toolbar

    /**
     * The notification sound list, not the ringtone list, is loaded here and passed to the
     * presenter when it is built.
     */
    override fun createPresenter(): CsgPresenter<TonesParameters> = MessageTonesPresenter(TonesUtils.loadRingtones(this, RingtoneManager.TYPE_NOTIFICATION))

    override fun bindParameters(parameters: TonesParameters) {
        val tonesParameters : TonesParameters = parameters as TonesParameters
        // The cast relies on createPresenter above returning a MessageTonesPresenter.
        val tonesAdapter = MessageTonesAdapter(presenter as MessageTonesPresenter)

        tonesParameters.tonesLiveData.observe(this) { tones ->
            tonesAdapter.tones = tones
            // The whole list is replaced, so every row is rebound.
            tonesAdapter.notifyDataSetChanged()
        }
        // Any emission closes the screen; the event's value is ignored.
        tonesParameters.toneEvent.observe(this) { finish() }

        (getCachedView(id.tones_recycler_view) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (getCachedView(id.tones_recycler_view) as RecyclerView).adapter = tonesAdapter
    }

    /**
     * Returns null when the view is not in the layout; the callers' non-null casts then throw.
     */
    fun getCachedView(viewId: Int): View? {
        var view: View? = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }
}

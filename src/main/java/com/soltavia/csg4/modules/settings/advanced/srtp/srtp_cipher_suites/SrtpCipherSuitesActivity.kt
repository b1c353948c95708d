/*
 * Shows the SRTP cipher suites as a vertical RecyclerView list, with touch gestures handled by an
 * ItemTouchHelper callback, plus save and restore-defaults buttons. bindParameters feeds the
 * parameters' cipher list into the adapter and finishes the activity when the save event fires.
 * Both buttons forward to the presenter. Views are found once and then reused through
 * findViewCached.
 */
package com.soltavia.csg4.modules.settings.advanced.srtp.srtp_cipher_suites

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.setSafeClickListener
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.R.id.csg_basic_toolbar
import com.prireto.sc3.R.id.srtp_recycler_view
import com.prireto.sc3.R.id.srtp_restore_settings_button
import com.prireto.sc3.R.id.srtp_save_changes_button

class SrtpCipherSuitesActivity: CsgActivity<SrtpCipherSuitesParameters>() {
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * The cast holds because createPresenter always returns a SrtpCipherSuitesPresenter.
     */
    val srtpPresenter: SrtpCipherSuitesPresenter
        get() = presenter as SrtpCipherSuitesPresenter

    override fun getLayoutResId(): Int = R.layout.srtp_ciphers

    override fun createPresenter(): CsgPresenter<SrtpCipherSuitesParameters> {
        return SrtpCipherSuitesPresenter()
    }

    override fun createToolbar(): Toolbar {
        return findViewCached(csg_basic_toolbar) as Toolbar
    }

    override fun initViews() {
        (findViewCached(csg_basic_toolbar) as Toolbar).title = getString(R.string.srtp_cipher_suites)
        (findViewCached(csg_basic_toolbar) as Toolbar).setNavigationIcon(R.drawable.ic_arrow_left)
        (findViewCached(csg_basic_toolbar) as Toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    override fun bindParameters(parameters: SrtpCipherSuitesParameters) {
        with(parameters as SrtpCipherSuitesParameters) {
            var adapter: SrtpCipherSuitesAdapter = SrtpCipherSuitesAdapter(srtpPresenter)
            // Each new list replaces the adapter's data whole, and notifyDataSetChanged redraws
            // every row.
            cipherList.observe(this@SrtpCipherSuitesActivity) {
                adapter.ciphers = it
                adapter.notifyDataSetChanged()
            }
            // Any save event ends the activity and returns to the previous screen.
            saveEvent.observe(this@SrtpCipherSuitesActivity) { finish() }

            (findViewCached(srtp_recycler_view) as RecyclerView).layoutManager = LinearLayoutManager(this@SrtpCipherSuitesActivity, RecyclerView.VERTICAL, false)
            (findViewCached(srtp_recycler_view) as RecyclerView).adapter = adapter
            // The touch callback gets the same adapter instance the RecyclerView shows and the
            // same presenter the rows use.
            val callback = SrtpCipherSuitesTouchCallback(adapter, srtpPresenter)
            val itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(findViewCached(srtp_recycler_view) as RecyclerView)

            (findViewCached(srtp_save_changes_button) as MaterialButton).setSafeClickListener {
                srtpPresenter.updateSrtpCiphers()
            }

            (findViewCached(srtp_restore_settings_button) as MaterialButton).setSafeClickListener {
                srtpPresenter.restoreDefaultSrtpCipherList()
            }
        }
    }

    /**
     * Looks a view up through the activity delegate on first request and keeps it by id. A missing
     * view is not stored, so a later call searches again, and the method returns null until that
     * view exists.
     */
    fun findViewCached(viewId: Int): View? {
        if (viewId !in viewCache) {
            var viewById = delegate.findViewById<View>(viewId)
            if (viewById != null) {
                viewCache[viewId] = viewById
            }
        }
        return viewCache[viewId]
    }
    companion object {
        const val INITIAL_STATE = 0
    }
}

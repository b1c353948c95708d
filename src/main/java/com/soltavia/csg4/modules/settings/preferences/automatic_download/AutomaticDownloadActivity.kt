/*
 * Hosts the automatic download settings list. The layout, presenter and toolbar come from the
 * overrides. bindParameters wires a vertical list whose adapter reports each pick back to the
 * presenter. The list redraws from two streams: full list replacements and single-item updates.
 */
package com.soltavia.csg4.modules.settings.preferences.automatic_download

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter

import kotlinx.android.synthetic.main.csg_auto_download_settings.*

class AutomaticDownloadActivity : CsgActivity<AutomaticDownloadParameters>() {
    override fun getLayoutResId(): Int = R.layout.csg_auto_download_settings

    override fun createPresenter(): CsgPresenter<AutomaticDownloadParameters> =
            AutomaticDownloadPresenter()

    override fun createToolbar(): Toolbar = csg_basic_toolbar

    override fun initViews() {
        csg_basic_toolbar.title = getString(R.string.automatic_media_download)
        csg_basic_toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        csg_basic_toolbar.setNavigationOnClickListener { finish() }
    }

    override fun bindParameters(parameters: AutomaticDownloadParameters) {
        auto_download_recycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // This cast works only because createPresenter returns an AutomaticDownloadPresenter.
        val automaticDownloadPresenter = presenter as AutomaticDownloadPresenter
        auto_download_recycler.adapter = AutomaticDownloadAdapter(automaticDownloadPresenter::onOptionChanged)

        // Each new list replaces the adapter's items and redraws every row.
        parameters.autoDownloadItems.observe(this, Observer { items ->
            (auto_download_recycler.adapter as AutomaticDownloadAdapter).apply {
                this.items = items
                notifyDataSetChanged()
            }
        })

        // A single-item update redraws only its row. indexOf compares by equality, and each item
        // is a singleton object, so the lookup finds the same instance that is held in items.
        parameters.itemUpdates.observe(this, Observer { item ->
            (auto_download_recycler.adapter as AutomaticDownloadAdapter).let { adapter ->
                adapter.notifyItemChanged(adapter.items.indexOf(item))
            }
        })
    }
}

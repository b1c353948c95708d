/*
 * Shows the call history as a paged vertical list with an all/missed filter and an empty-state
 * message. bindParameters sets up the adapter, layout manager, list observer and filter control.
 * onParametersChanged applies the shared parameter utilities and switches between the list and the
 * empty text. Picking a filter stores it on the presenter and invalidates the record data, so the
 * list reloads with the new type.
 */
package com.soltavia.csg4.modules.call_history

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R
import com.soltavia.csg4.components.CsgSegmentedControlGroup
import com.soltavia.csg4.modules.base.CsgFragment
import com.soltavia.csg4.modules.base.CsgFragmentPresenter
import com.soltavia.csg4.services.message.CsgCallRecordFilterType
import com.soltavia.csg4.utils.CsgParameterUtils
import com.prireto.sc3.R as Sc3R

class CsgCallHistoryFragment :
    CsgFragment<CsgCallHistoryParameters>() {

    override fun getLayoutResId(): Int {
        return R.layout.csg_call_history
    }

    /**
     * The empty text and the list are made INVISIBLE rather than GONE, so both keep their layout
     * space.
     */
    override fun onParametersChanged(params: CsgCallHistoryParameters) {
        CsgParameterUtils.startFragmentWithParameters(this, params)
        CsgParameterUtils.applyViewParameter(requireActivity(), requireView(), params)
        CsgParameterUtils.showPendingDialog(params)
        CsgParameterUtils.applyViewText(requireView().findViewById<ConstraintLayout>(Sc3R.id.call_history_base), params)
        requireView().findViewById<TextView>(Sc3R.id.empty_layout).visibility = if (params.showEmptyState) View.VISIBLE else View.INVISIBLE
        requireView().findViewById<RecyclerView>(Sc3R.id.csg_call_history_list).visibility = if (params.showEmptyState) View.INVISIBLE else View.VISIBLE
    }

    override fun bindParameters(params: CsgCallHistoryParameters) {
        // The adapter must be set before the observer below, because that observer casts it back
        // to CsgCallHistoryAdapter.
        requireView().findViewById<RecyclerView>(Sc3R.id.csg_call_history_list).adapter = CsgCallHistoryAdapter(params.profileClickListener, params.callClickListener, params.deleteClickListener)
        requireView().findViewById<RecyclerView>(Sc3R.id.csg_call_history_list).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(Sc3R.id.csg_call_history_list).setHasFixedSize(true)

        // Each newly emitted paged list replaces the adapter's list, and the adapter diffs it
        // against the old one.
        params.callRecordData.observe(this, {
            (requireView().findViewById<RecyclerView>(Sc3R.id.csg_call_history_list).adapter as CsgCallHistoryAdapter).submitList(it)
        })

        // The default index is selected before the change callback is attached, so this initial
        // selection does not trigger a reload.
        requireView().findViewById<CsgSegmentedControlGroup>(Sc3R.id.filter_type_holder).setSelectedIndex(DEFAULT_FILTER_INDEX)

        requireView().findViewById<CsgSegmentedControlGroup>(Sc3R.id.filter_type_holder).setOnSelectedOptionChangeCallback { index ->
            val presenter = presenter as CsgCallHistoryPresenter
            // Index 0 maps to ALL and 1 to MISSED; any other index from the control would throw
            // ArrayIndexOutOfBoundsException.
            presenter.filterType = arrayOf(CsgCallRecordFilterType.ALL, CsgCallRecordFilterType.MISSED)[index]
            // The filter is stored before invalidating, so anything that reads the presenter's
            // filterType during the reload sees the new value.
            presenter.parameters.callRecordData.invalidateList()
        }
    }

    override fun createPresenter(): CsgFragmentPresenter<CsgCallHistoryParameters> {
        return CsgCallHistoryPresenter(requireActivity())
    }

    companion object {
        private const val DEFAULT_FILTER_INDEX: Int = 0
    }
}

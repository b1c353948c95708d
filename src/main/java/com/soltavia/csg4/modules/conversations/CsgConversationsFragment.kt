/*
 * Shows a searchable list of conversations. bindParameters posts configureViews to the UI thread,
 * which links the search field to the presenter's filterString, feeds conversationData into the
 * adapter, and turns clearSearchEvent and scrollToTopEvent into view changes. Observers use
 * viewLifecycleOwner, so they stop with the view. The navigation listener is removed by hand in
 * onDestroyView instead.
 */
package com.soltavia.csg4.modules.conversations

import android.text.Editable
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners2.DestinationChangedListener
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgTextWatcher
import com.soltavia.csg4.modules.base.CsgFragment
import com.soltavia.csg4.modules.base.CsgFragmentPresenter
import com.soltavia.csg4.utils.CsgParameterUtils
import kotlinx.android.synthetic.main.csg_conversations.*

class CsgConversationsFragment : CsgFragment<CsgConversationsParameters>() {

    // The cast holds because createPresenter builds a CsgConversationsPresenter; any other
    // presenter would throw ClassCastException here.
    val conversationsPresenter: CsgConversationsPresenter
        get() = presenter as CsgConversationsPresenter

    private var destinationChangedListener: DestinationChangedListener? = null

    override fun getLayoutResId(): Int = R.layout.csg_conversations

    fun configureViews(params: CsgConversationsParameters) {
        // Clearing the text fires the watcher below, so the filter also becomes empty and the list
        // is invalidated.
        params.clearSearchEvent.observe(viewLifecycleOwner) {
            search.setText("")
        }

        search.addTextChangedListener(object : CsgTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val presenter = conversationsPresenter
                // A null Editable counts as an empty filter.
                presenter.filterString = s?.toString() ?: ""
                presenter.parameters.conversationData.invalidateList()
            }
        })

        search_input_layout.setEndIconOnClickListener {
            // The icon only raises clearSearchEvent, and the observer above empties the field, so
            // every way of clearing the search goes through one route.
            conversationsPresenter.parameters.clearSearchEvent.value = Unit
        }
        // onDestroyView removes it again, so each view adds one
        destinationChangedListener = DestinationChangedListener(this, 0).also {
            NavHostFragment.findNavController(this).addOnDestinationChangedListener(it)
        }

        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        csg_conversations.adapter = CsgConversationsAdapter(
            params.profileClickListener,
            params.conversationClickListener,
            params.itemLongClickListener
        )
        csg_conversations.layoutManager = linearLayoutManager
        // This tells RecyclerView that content changes do not resize it, so updates to the list
        // need not trigger a full relayout.
        csg_conversations.setHasFixedSize(true)
        params.conversationData.observe(viewLifecycleOwner) { conversations ->
            (csg_conversations.adapter as CsgConversationsAdapter).submitList(conversations)
        }

        val observer = ConversationsAdapterDataObserver(params, linearLayoutManager)

        (csg_conversations.adapter as CsgConversationsAdapter).registerAdapterDataObserver(
            observer
        )

        params.scrollToTopEvent.observe(viewLifecycleOwner) {
            csg_conversations.scrollToPosition(0)
        }
    }

    override fun onDestroyView() {
        destinationChangedListener?.let {
            NavHostFragment.findNavController(this).removeOnDestinationChangedListener(it)
        }
        // Nulling it means a second onDestroyView without a new configureViews removes nothing.
        destinationChangedListener = null
        super.onDestroyView()
    }

    override fun createPresenter(): CsgFragmentPresenter<CsgConversationsParameters> {
        return CsgConversationsPresenter(requireActivity())
    }

    // The presenter's notifyObserver lands here: a pending intent is started and a pending dialog
    // shown once.
    override fun onParametersChanged(params: CsgConversationsParameters) {
        CsgParameterUtils.startFragmentWithParameters(this, params)
        CsgParameterUtils.showPendingDialog(params)
    }

    override fun bindParameters(params: CsgConversationsParameters) {
        // configureViews touches views, so it runs on the UI thread; if the fragment has no
        // activity, configuration is skipped and nothing is bound.
        activity?.runOnUiThread {
            configureViews(params)
        }
    }

}

/*
 * Shows the media attachments from the fragment's arguments as a grid. onCreateView inflates the
 * csg_media layout. onViewCreated binds the list to csg_media_list through a CsgMediaAdapter,
 * which, unlike the audio and document tabs, gets no fragment and no row layout, only the list and
 * the two callbacks.
 */
package com.soltavia.csg4.modules.media_gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.services.attachment.CsgAttachment
import com.soltavia.csg4.services.media_gallery.CsgMediaAdapter
import com.prireto.sc3.R.id

class CsgMediaFragment(
	// The defaults give the no-argument constructor that restoring the fragment needs.
	private val onAttachmentClick: (CsgAttachment) -> Unit = {},
	private val onAddClick: () -> Unit = {}
) : Fragment() {
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.csg_media, container, false)
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// This throws if there are no arguments or no list under attachmentsKey, so the list must
		// be set before the view is created.
		val attachments = requireArguments().getParcelableArrayList<CsgAttachment>(CsgActivityParameter.attachmentsKey)!!
		val list = requireView().findViewById<RecyclerView>(R.id.csg_media_list)
		list.adapter = CsgMediaAdapter(attachments, onAttachmentClick, onAddClick)
		// The grid has four columns, so ten items take three rows: 4, 4 and 2.
		list.layoutManager = GridLayoutManager(context, 4)
	}
	
	companion object
}

/*
 * Shows the audio attachments passed in the fragment's arguments as a vertical list. onCreateView
 * inflates the csg_audio layout. onViewCreated then binds the attachment list to the
 * csg_audio_list RecyclerView through a CsgGenericAdapter that uses the csg_audio_item row layout.
 * The two constructor callbacks go to that adapter unchanged.
 */
package com.soltavia.csg4.modules.media_gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.services.attachment.CsgAttachment
import com.soltavia.csg4.services.media_gallery.CsgGenericAdapter
import com.prireto.sc3.R.id

class CsgAudioFragment(
	// The defaults give the no-argument constructor that restoring the fragment needs.
	private val onAttachmentClick: (CsgAttachment) -> Unit = {},
	private val onAddClick: () -> Unit = {}
) : Fragment() {
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.csg_audio, container, false)
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// requireArguments throws if the fragment has no arguments, and the !! throws if nothing
		// is stored under attachmentsKey. The caller must set this list before the view is
		// created.
		val attachments = requireArguments().getParcelableArrayList<CsgAttachment>(
			CsgActivityParameter.attachmentsKey)!!
		val list = requireView().findViewById<RecyclerView>(R.id.csg_audio_list)
		list.adapter = CsgGenericAdapter(
			attachments, this, R.layout.csg_audio_item, onAttachmentClick, onAddClick)
		// The list scrolls vertically, top to bottom, because reverseLayout is false.
		list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
	}
	
	companion object
}

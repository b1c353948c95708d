/*
 * Shows one contact's attachments in three tabs and runs a selection mode over them.
 * createPresenter builds the presenter from an id in the intent. bindParameters creates the three
 * fragments, passing the attachment lists as arguments, and wires the tabs to show one fragment at
 * a time. The presenter reports back through the parameters object in two ways: through observed
 * events, and through one-shot fields that onParametersChanged handles and then resets.
 * selectedAttachments and isSelectionMode hold the selection state that onCreateOptionsMenu reads,
 * so every change to them is followed by invalidateOptionsMenu.
 */
package com.soltavia.csg4.modules.media_gallery

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.animation.ClickHandler
import app.mediagallery.MediaGalleryMenuItemListener
import com.cellcrypt.federal.R
import com.google.android.material.tabs.TabLayout
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.attachment.CsgAttachment
import com.soltavia.csg4.utils.CsgDialogUtils
import com.prireto.sc3.R as ScR

/**
 * Shared media of one contact in three tabs (media, documents, audio). A long press starts
 * selection mode, whose menu deletes or forwards the selected attachments.
 */
class CsgMediaGalleryActivity : CsgActivity<CsgMediaGalleryParameters>() {

    /**
     * Shared with the fragments and menu listeners; only exitSelectionMode clears it, and
     * enterSelectionMode reads its size for the title.
     */
    val selectedAttachments = mutableListOf<CsgAttachment>()
    var isSelectionMode = false
        private set

    lateinit var mediaFragment: CsgMediaFragment
    lateinit var docsFragment: CsgDocsFragment
    lateinit var audioFragment: CsgAudioFragment

    /**
     * The cast holds because createPresenter always returns a CsgMediaGalleryPresenter.
     */
    val galleryPresenter: CsgMediaGalleryPresenter
        get() = presenter as CsgMediaGalleryPresenter

    override fun createPresenter(): CsgPresenter<CsgMediaGalleryParameters> {
        // Takes the first extra that is present, in this order: CONTACT_MID, EXTRA_UID,
        // CONTACT_UID. If none is set, the id is an empty string, so it is never null.
        val contactUid = intent.getStringExtra(CsgActivityParameter.CONTACT_MID)
            ?: intent.getStringExtra(CsgActivityParameter.EXTRA_UID)
            ?: intent.getStringExtra(CsgActivityParameter.CONTACT_UID).orEmpty()
        return CsgMediaGalleryPresenter(this, contactUid)
    }

    override fun getLayoutResId(): Int = R.layout.csg_media_gallery

    /**
     * Also stores the toolbar in the toolbar field, which the selection methods use to set the
     * title.
     */
    override fun createToolbar(): Toolbar? = findViewById<Toolbar>(R.id.csg_basic_toolbar).also {
        toolbar = it
        setSupportActionBar(it)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        it.setNavigationOnClickListener(ClickHandler(this, 6))
    }

    override fun bindParameters(parameters: CsgMediaGalleryParameters) {
        supportActionBar?.title = parameters.title
        // Each fragment calls this when its selection changes, so the delete and forward items
        // appear or go away.
        val onSelectionChanged = { invalidateOptionsMenu() }
        mediaFragment = CsgMediaFragment(galleryPresenter::openAttachment, onSelectionChanged)
            .withAttachments(parameters.mediaItems)
        docsFragment = CsgDocsFragment(galleryPresenter::openAttachment, onSelectionChanged)
            .withAttachments(parameters.documentItems)
        audioFragment = CsgAudioFragment(galleryPresenter::openAttachment, onSelectionChanged)
            .withAttachments(parameters.audioItems)

        // All three stay added so that a deletion can update every list; only the chosen tab shows
        val tabs = listOf<Fragment>(mediaFragment, docsFragment, audioFragment)
        // commitNow adds the fragments synchronously, so they are in place before the tab listener
        // or the observers below can show or hide them.
        supportFragmentManager.beginTransaction().apply {
            // tabs restored from before a recreation give way to these, which hold the callbacks
            supportFragmentManager.fragments.filter { it.id == R.id.media_gallery_container }.forEach { remove(it) }
            tabs.forEach { add(R.id.media_gallery_container, it) }
            // Only the media tab is visible at first. The listener is added after the tabs, so no
            // onTabSelected call hides the others for the tab selected by default.
            tabs.drop(1).forEach { hide(it) }
        }.commitNow()

        findViewById<TabLayout>(R.id.media_gallery_tabs).apply {
            listOf(R.string.media, R.string.documents, R.string.audio).forEach { addTab(newTab().setText(it)) }
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    supportFragmentManager.beginTransaction().apply {
                        tabs.forEachIndexed { index, fragment ->
                            if (index == tab.position) show(fragment) else hide(fragment)
                        }
                    }.commit()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }

        // with "confirm before exporting" on, a document or a file too large to open is exported once confirmed
        listOf(parameters.attachmentOpened, parameters.attachmentSelected).forEach { event ->
            event.observe(this) { attachment ->
                CsgDialogUtils.createOkCancelDialog(this, R.string.actionbar_hint_export, R.string.export_to_gallery_and_share) { galleryPresenter.exportAttachment(attachment) }.show()
            }
        }
        parameters.errorMessage.observe(this) { Toast.makeText(this, it, Toast.LENGTH_LONG).show() }
        parameters.dialogEvent.observe(this) { it.show() }
    }

    /**
     * Each one-shot field is reset once handled, so a later change to the parameters does not
     * repeat the toast, the activity start or the exit from selection mode.
     */
    override fun onParametersChanged(parameters: CsgMediaGalleryParameters) {
        parameters.message?.let {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            parameters.message = null
        }
        parameters.intent?.let { intent ->
            parameters.intent = null
            // Uses DEFAULT_VALUE as the request code when the presenter gave none.
            startActivityForResult(intent, parameters.requestCode ?: DEFAULT_VALUE)
        }
        if (parameters.multiSelect) {
            parameters.multiSelect = false
            exitSelectionMode()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Outside selection mode, no items are added here.
        if (isSelectionMode) {
            val parameters = galleryPresenter.getParameters()
            menu.add(R.string.delete).apply {
                setIcon(R.drawable.error_cross)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                setOnMenuItemClickListener(MediaGalleryMenuItemListener(parameters, this@CsgMediaGalleryActivity, 0))
            }
            menu.add(R.string.attachments_forwarded).apply {
                setIcon(R.drawable.ic_upload)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                setOnMenuItemClickListener(MediaGalleryMenuItemListener(parameters, this@CsgMediaGalleryActivity, 1))
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The title shows the count at the time of the call, for example "2 selected" for two selected
     * attachments.
     */
    fun enterSelectionMode() {
        isSelectionMode = true
        toolbar?.title = "${selectedAttachments.size} selected"
        invalidateOptionsMenu()
    }

    /**
     * Clears the selection and redraws the lists so no row stays marked.
     */
    fun exitSelectionMode() {
        isSelectionMode = false
        selectedAttachments.clear()
        toolbar?.title = galleryPresenter.getParameters().title
        // Notifies every list found by id, and the safe calls skip any list without a view or
        // adapter. Without this, rows would still draw as selected after the clear.
        listOf(ScR.id.csg_media_list, ScR.id.csg_docs_list, ScR.id.csg_audio_list).forEach { id ->
            findViewById<RecyclerView>(id)?.adapter?.notifyDataSetChanged()
        }
        invalidateOptionsMenu()
    }

    /**
     * Returns the fragment itself, so it chains after the constructor. A null list is stored as an
     * empty ArrayList.
     */
    private fun <T : Fragment> T.withAttachments(items: List<CsgAttachment>?): T = apply {
        arguments = Bundle().apply {
            putParcelableArrayList(CsgActivityParameter.attachmentsKey, ArrayList(items.orEmpty()))
        }
    }
}

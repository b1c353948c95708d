/*
 * Shows one conversation item's image attachment in a zoomable view and offers export-to-gallery
 * and share actions from the options menu. onCreate looks up the attachment by the item id in the
 * arguments and builds the presenter, and onStart asks that presenter to decrypt it. The views are
 * bound only in onViewCreated. A menu action first asks for storage permissions on versions below
 * Android Q, then shows an OK/Cancel dialog. Only confirming that dialog hands the work to the
 * presenter.
 */
package com.prireto.sc3.fragments

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.ButterKnife

import com.cellcrypt.federal.R
import com.soltavia.csg4.services.permission.PermissionsService
import com.soltavia.csg4.utils.CsgDialogUtils
import com.github.chrisbanes.photoview.PhotoView
import com.prireto.sc3.MainApplication
import com.prireto.sc3.activities.BaseActivity
import com.prireto.sc3.presenters.ImageAttachmentPresenterImpl
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.utils.ViewUtils

import org.koin.java.KoinJavaComponent

class ImageAttachmentViewFragment : BaseFragment() {
    @BindView(R.id.attachment_image) lateinit var imageView: PhotoView
    @BindView(R.id.attachment_pbar) lateinit var progressBar: ProgressBar
    private lateinit var presenter: ImageAttachmentPresenterImpl
    /**
     * Resolved from Koin when the fragment is constructed and used by both menu actions for the
     * permission request.
     */
    private val permissionsService: PermissionsService = KoinJavaComponent.get(PermissionsService::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments bundle must be set or this throws. If the key is absent, getLong yields 0,
        // which is then used as the item id.
        val conversationItemId = arguments!!.getLong("CONVERSATION_ITEM_ID")
        val storageAgent: StorageAgent = KoinJavaComponent.get(StorageAgent::class.java)
        val attachment = storageAgent.conversationItemRepository.getAttachmentForItem(conversationItemId)
        // The presenter gets this fragment as well as the attachment, so it can reach back into
        // the fragment's views.
        presenter = ImageAttachmentPresenterImpl(attachment, this, context)
        // Without this call, onCreateOptionsMenu is not invoked and neither action appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.actions_attachments_view_fragment, menu)
        // Share is hidden when sharing is disabled. The check below hides both export and share
        // when external content is disabled, so share shows only if both flags allow it.
        if (!MainApplication.context.resources.getBoolean(R.bool.sharing_enabled)) {
            menu.findItem(R.id.action_share).isVisible = false
        }
        if (resources.getBoolean(R.bool.disable_external_content)) {
            menu.findItem(R.id.action_export_to_gallery).isVisible = false
            menu.findItem(R.id.action_share).isVisible = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_attachment_view, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_export_to_gallery -> {
                // From Android Q on, no storage permission is requested; the action proceeds as if
                // it had been granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    exportToGallery(true)
                } else {
                    // The callback receives the grant result, so a refusal ends in the snackbar
                    // branch of exportToGallery.
                    permissionsService.requestPermissions({ granted -> exportToGallery(granted) }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }
            R.id.action_share -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    shareAttachment(true)
                } else {
                    permissionsService.requestPermissions({ granted -> shareAttachment(granted) }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }
        }
        // True is returned for every item, including ones not matched above, so every selection is
        // reported as handled here.
        return true
    }

    override fun onStart() {
        super.onStart()
        val toolbarController = (activity as BaseActivity).getToolbarController()
        val actionBar = toolbarController.actionBar
        actionBar.setTitle(resources.getString(R.string.media))
        // This runs on every onStart, so returning to the fragment, for example from another
        // screen, starts decryption again.
        presenter.decryptAttachment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Until this binding runs, reading imageView or progressBar throws because the lateinit
        // fields are unset.
        ButterKnife.bind(this, view)
    }

    override fun setupToolbar(toolbar: Toolbar) {
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
    }

    override fun getTitle(): String {
        return getString(R.string.media)
    }

    override fun isToolbarNavigable(): Boolean = true

    /**
     * With permission, nothing is exported until the user confirms the dialog. Without it, a
     * storage-denied snackbar is shown instead.
     */
    fun exportToGallery(permissionGranted: Boolean) {
        if (permissionGranted) {
            val dialogConfirmCallback = { presenter.exportAttachmentToPublic() }
            CsgDialogUtils
                    .createOkCancelDialog(requireContext(), R.string.actionbar_hint_export, R.string.export_to_gallery, dialogConfirmCallback).show()
        } else {
            ViewUtils.showPermissionDeniedSnackbar(context, view, R.string.permission_denied_storage)
        }
    }

    /**
     * This follows the same flow as exportToGallery but confirms with the export-and-share message
     * and calls the presenter's share method.
     */
    fun shareAttachment(permissionGranted: Boolean) {
        if (permissionGranted) {
            val dialogConfirmCallback = { presenter.shareAttachment() }
            CsgDialogUtils
                    .createOkCancelDialog(requireContext(), R.string.actionbar_hint_share, R.string.export_to_gallery_and_share, dialogConfirmCallback).show()
        } else {
            ViewUtils.showPermissionDeniedSnackbar(context, view, R.string.permission_denied_storage)
        }
    }

    companion object {
        private const val DEFAULT_CODE = 0
    }
}

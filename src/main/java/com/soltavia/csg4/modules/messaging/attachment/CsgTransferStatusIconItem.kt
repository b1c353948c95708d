/*
 * Gives each kind of transferred content drawable ids for its download, upload and cancel icons.
 * Audio and Image share the same three drawables, while Generic uses its own file-specific set.
 */
package com.soltavia.csg4.modules.messaging.attachment

import com.cellcrypt.federal.R

sealed class CsgTransferStatusIconItem(val downloadIcon: Int, val uploadIcon: Int, val cancelIcon: Int) {
    object Generic :
        CsgTransferStatusIconItem(
            R.drawable.ic_generic_file_download,
            R.drawable.ic_generic_file_upload,
            R.drawable.ic_generic_file_transfer_cancel
        )

    object Audio :
        CsgTransferStatusIconItem(
            R.drawable.ic_download,
            R.drawable.ic_upload,
            R.drawable.ic_download_cancel
        )

    object Image :
        CsgTransferStatusIconItem(
            R.drawable.ic_download,
            R.drawable.ic_upload,
            R.drawable.ic_download_cancel
        )
}

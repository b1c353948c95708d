/*
 * Returns the MediaStore-based strategy on API 29 (Q) and later, and the File-based one below
 * that, passing the same arguments to either.
 */
package com.soltavia.csg4.utils.public_file

import android.os.Build
import com.soltavia.csg4.utils.public_file.CsgPublicFileStrategy.PublicDirectory

class CsgPublicFileCreatorFactory {

    fun create(directory: PublicDirectory, fileName: String, mimeType: String): CsgPublicFileStrategy =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            CsgPublicFileApi29StrategyImpl(directory, fileName, mimeType)
        } else {
            CsgPublicFileApi28StrategyImpl(directory, fileName, mimeType)
        }
}

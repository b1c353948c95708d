package com.prireto.sc3.utils

import android.content.Context
import com.soltavia.csg4.CsgPaths
import com.google.common.io.Files
import java.io.File

object FileUtils {
    @JvmStatic
    fun tmpAvatarFile(): File {
        return File(CsgPaths.cacheAttachmentsDir, "tmpAvatar.jpg")
    }

    fun getLoggingDir(context: Context): File {
        val dir = context.getExternalFilesDir(null)
        val loggingDir = File(dir, "logging")
        // The result of mkdirs is ignored; an existing directory is returned unchanged.
        loggingDir.mkdirs()
        return loggingDir
    }

    /**
     * Checks if the file exists. If it exists then it appends increasing numbers in round brackets
     * to the filename until a non-existing filename is found.
     *
     * @param file the file that may already exist
     * @return A non-existing file
     */
    fun uniqueFile(file: File): File {
        val path = file.parent
        val finalPath = path
        val baseName = Files.getNameWithoutExtension(file.absolutePath)
        val ext = Files.getFileExtension(file.name)
        var newFile = file
        var counter = 1
        // The counter restarts at 1 per call and increases until a free name appears, e.g. "a.txt"
        // becomes "a(1).txt", then "a(2).txt".
        while (newFile.exists()) {
            // The dot is always added, so a file without an extension becomes "name(1)." with a
            // trailing dot.
            val newName = baseName + "(" + counter + ")." + ext
            newFile = File(finalPath, newName)
            counter++
        }
        return newFile
    }
}

package at.melvinix.fragment

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

internal fun Uri.getFileName(context: Context): String? {
    val cursor = context.contentResolver.query(this, null, null, null, null)
    cursor?.use {
        val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (it.moveToFirst() && nameIndex != -1) {
            // Uses the last path segment when the query returns no cursor, no row, no display-name
            // column, or a null name.
            return it.getString(nameIndex) ?: lastPathSegment
        }
    }
    return lastPathSegment
}

/**
 * Returns the provider's reported size in bytes.
 */
internal fun Uri.getFileSize(context: Context): Long {
    val cursor = context.contentResolver.query(this, null, null, null, null)
    cursor?.use {
        val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
        if (sizeIndex != -1 && it.moveToFirst()) {
            return it.getLong(sizeIndex)
        }
    }
    return Long.MAX_VALUE // Unknown size exceeds MAX_FILE_SIZE
}

/**
 * 5 * 1024 * 1024 = 5,242,880 bytes.
 */
private const val MAX_FILE_SIZE: Long = 5 * 1024 * 1024

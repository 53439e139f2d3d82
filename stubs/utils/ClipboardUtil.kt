// Stand-in for the maker's base library clipboard helper (it knows the running application).
package utils

import android.app.ActivityThread
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtil {
    fun copy(text: String) {
        val app = ActivityThread.currentApplication()
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(null, text))
    }
}

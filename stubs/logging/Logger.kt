// Stand-in for the maker's base library logger.
package logging

import android.util.Log

object Logger {
    fun log(msg: String) = Log.d("Logger", msg)
}

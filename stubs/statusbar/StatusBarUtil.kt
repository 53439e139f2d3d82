// Stand-in for the maker's base library status-bar helper.
package statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View

@Suppress("DEPRECATION")
object StatusBarUtil {
    /** Draws the page under a transparent status bar. */
    fun translucent(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /** Dark status-bar icons, for light pages. */
    fun setStatusBarLightMode(activity: Activity) {
        activity.window.decorView.systemUiVisibility =
            activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}

// Stand-in for the maker's base library extensions (package ext): one SharedPreferences file, toasts, LiveData toggling.
package ext

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

private fun Context.sp() = getSharedPreferences("sp_app", Context.MODE_PRIVATE)

fun Context.getSpBoolean(key: String, default: Boolean = false) = sp().getBoolean(key, default)

fun Context.getSpInt(key: String, default: Int = 0) = sp().getInt(key, default)

fun Context.putSp(key: String, value: Any) = sp().edit().apply {
    when (value) {
        is Boolean -> putBoolean(key, value)
        is Int -> putInt(key, value)
        else -> putString(key, value.toString())
    }
}.apply()

fun Fragment.getSpBoolean(key: String) = requireContext().getSpBoolean(key)

fun Fragment.getSpInt(key: String) = requireContext().getSpInt(key)

fun Fragment.putSp(key: String, value: Any) = requireContext().putSp(key, value)

fun Fragment.toast(msg: String) = Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()

fun MutableLiveData<Boolean>.toggle() {
    value = value != true
}

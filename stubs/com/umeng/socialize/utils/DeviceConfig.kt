// Stand-in for Umeng's DeviceConfig: only the network check is used.
package com.umeng.socialize.utils

import android.content.Context
import android.net.ConnectivityManager

object DeviceConfig {
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context) =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}

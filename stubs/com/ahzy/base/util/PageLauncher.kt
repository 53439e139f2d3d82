// Stand-in for the maker's SDK page launcher: shows a fragment class alone in a container activity.
package com.ahzy.base.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class PageLauncher private constructor(private val context: Context) {
    companion object {
        /** [any]: an Activity, a Fragment or a Context. */
        fun with(any: Any) = PageLauncher(if (any is Fragment) any.requireActivity() else any as Context)
    }

    fun launchFragment(cls: Class<out Fragment>) {
        val intent = Intent(context, FragmentContainerActivity::class.java).putExtra("fragment", cls.name)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

class FragmentContainerActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = android.R.id.widget_frame })
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra("fragment")!!)
            supportFragmentManager.beginTransaction().add(android.R.id.widget_frame, fragment).commitNow()
        }
    }
}

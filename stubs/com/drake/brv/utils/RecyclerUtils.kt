// Stand-in for BRV's RecyclerView extensions (com.drake.brv.utils).
package com.drake.brv.utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter

fun RecyclerView.linear() = apply { layoutManager = LinearLayoutManager(context) }

fun RecyclerView.grid(spanCount: Int) = apply { layoutManager = GridLayoutManager(context, spanCount) }

fun RecyclerView.setup(block: BindingAdapter.() -> Unit) = BindingAdapter().also {
    it.block()
    adapter = it
}

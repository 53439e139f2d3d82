// Stand-in for BRV (com.drake.brv): a RecyclerView adapter set up by a DSL; each item's binding gets its model through setVariable.
package com.drake.brv

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {
    @PublishedApi internal val typePool = mutableMapOf<Class<*>, Any.(Int) -> Int>()
    private val clickListeners = mutableMapOf<Int, BindingViewHolder.(Int) -> Unit>()

    var models: List<Any?>? = null
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inline fun <reified M> addType(layout: Int) {
        typePool[M::class.java] = { layout }
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified M> addType(noinline layout: M.(Int) -> Int) {
        typePool[M::class.java] = layout as Any.(Int) -> Int
    }

    fun onClick(vararg ids: Int, block: BindingViewHolder.(viewId: Int) -> Unit) = ids.forEach { clickListeners[it] = block }

    override fun getItemCount() = models?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        val model = models!![position]!!
        return typePool.getValue(model.javaClass).invoke(model, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(ViewDataBinding.inflate(LayoutInflater.from(parent.context), viewType, parent))

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.binding.setVariable(0, models!![position])
    }

    inner class BindingViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        val modelPosition get() = bindingAdapterPosition

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel() = models!![modelPosition] as M

        init {
            clickListeners.forEach { (id, block) -> binding.root.findViewById<View>(id)?.setOnClickListener { block(id) } }
        }
    }
}

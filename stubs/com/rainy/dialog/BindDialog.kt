// Stand-in for the dialog DSL (com.rainy.dialog): bindDialog<B> { } builds a DialogFragment showing a layout through its binding B.
package com.rainy.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

fun <B : ViewDataBinding> bindDialog(block: BindDialog<B>.() -> Unit) = BindDialog<B>().apply(block)

class BindDialog<B : ViewDataBinding> : DialogFragment() {
    var layoutRes = 0
    /** Whether a touch outside closes the dialog. */
    var outside = true
    /** Whether Back closes the dialog. */
    var canceledCancel = true
    var renderListener: ((binding: B, dialog: Dialog?) -> Unit)? = null
    private var widthRatio = 0f
    private var heightRatio = 0f
    private var gravity = Gravity.CENTER

    fun layout(res: Int) { layoutRes = res }
    fun onBindView(listener: (B, Dialog?) -> Unit) { renderListener = listener }
    fun createBinding(listener: (B, Dialog?) -> Unit) { renderListener = listener }
    fun width(ratio: Float) { widthRatio = ratio }
    fun height(ratio: Float) { heightRatio = ratio }
    fun onGravity(gravity: Int = Gravity.END) { this.gravity = gravity }
    fun show(activity: FragmentActivity) = show(activity.supportFragmentManager, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        isCancelable = canceledCancel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Rebuilt by the system after a restart, it has lost its builder: nothing to show
        val render = renderListener ?: return null.also { dismissAllowingStateLoss() }
        val binding = ViewDataBinding.inflate<B>(inflater, layoutRes, container)
        render(binding, dialog)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        dialog!!.setCanceledOnTouchOutside(outside)
        val metrics = resources.displayMetrics
        window.setLayout(
            if (widthRatio > 0) (metrics.widthPixels * widthRatio).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT,
            if (heightRatio > 0) (metrics.heightPixels * heightRatio).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window.setGravity(gravity)
    }
}

/*
 * Opens the honour task page through PageLauncher; its kind "_honor" matches TaskViewModel's
 * honour list and key suffix.
 */
package com.pelletec.watchvideo.module.wallet.task

import com.ahzy.base.util.PageLauncher

/** Honour tasks: TaskFragment's page and rules over their own list and keys. */
class TaskHonorFragment : TaskFragment() {
    override val kind = "_honor"

    companion object {
        fun start(any: Any) {
            PageLauncher.with(any).launchFragment(TaskHonorFragment::class.java)
        }
    }
}

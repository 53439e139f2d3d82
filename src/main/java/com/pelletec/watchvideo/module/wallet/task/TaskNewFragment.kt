/*
 * Opens the new-user task page through PageLauncher; its kind "_new" matches TaskViewModel's
 * new-user list and key suffix.
 */
package com.pelletec.watchvideo.module.wallet.task

import com.ahzy.base.util.PageLauncher

/** New-user tasks: TaskFragment's page and rules over their own list and keys. */
class TaskNewFragment : TaskFragment() {
    override val kind = "_new"

    companion object {
        fun start(any: Any) {
            PageLauncher.with(any).launchFragment(TaskNewFragment::class.java)
        }
    }
}

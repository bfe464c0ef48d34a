/*
 * Describes a screen's toolbar. Builder collects an optional title and back action, and build()
 * fixes them into a ToolbarConfig that BaseFragment applies; a null back action means no up arrow.
 */
package com.app.features.util

object ToolbarManager {

    class ToolbarConfig(val title: String?, val backAction: (() -> Unit)?) {

        class Builder {
            private var title: String? = null
            private var backAction: (() -> Unit)? = null

            fun addBackButton(action: () -> Unit) = apply { backAction = action }

            fun addTitleText(text: String) = apply { title = text }

            fun build() = ToolbarConfig(title, backAction)
        }
    }
}

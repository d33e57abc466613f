/*
 * Lets layouts bind a boolean visibleGone attribute: true shows the view, and false sets GONE so
 * it takes up no space.
 */
package com.torrebex.hellojapanese.binding

import android.view.View
import androidx.databinding.BindingAdapter

object BindingAdapters {

    @JvmStatic
    @BindingAdapter("visibleGone")
    fun showHide(view: View, show: Boolean) {
        view.visibility = if (show) View.VISIBLE else View.GONE
    }
}

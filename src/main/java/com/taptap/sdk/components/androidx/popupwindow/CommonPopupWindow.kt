/*
 * Builds a popup around content supplied by a delegate. The constructor inflates the view through
 * the delegate, installs it as the content view with wrap-content size and focus, then lets the
 * delegate set up and bind the holder before the window is ever shown.
 */
package com.taptap.sdk.components.androidx.popupwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.IdRes

/**
 * A [PopupWindow] whose content comes from an [AbstractDelegate]. Show it with PopupWindow's own
 * calls, such as showAsDropDown.
 */
class CommonPopupWindow(context: Context, delegate: AbstractDelegate) : PopupWindow(context) {

    init {
        val holder = ViewHolder(delegate.onCreateView(LayoutInflater.from(context)))
        contentView = holder.itemView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable, so the popup takes key events such as the back key while it is showing.
        isFocusable = true
        delegate.onCreateHolder(holder)
        delegate.onBindHolder(holder)
    }

    /**
     * Wraps the popup's content view.
     */
    class ViewHolder(val itemView: View) {
        /**
         * Searches the whole content view tree for id and returns the view as the type the caller
         * asks for.
         */
        fun <T : View> getView(@IdRes id: Int): T = itemView.findViewById(id)
    }
}

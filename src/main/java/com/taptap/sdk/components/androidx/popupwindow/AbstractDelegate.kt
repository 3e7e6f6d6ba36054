/*
 * All three calls happen inside CommonPopupWindow's constructor, so by onCreateHolder the view is
 * already the popup's content view, sized to wrap its content.
 */
package com.taptap.sdk.components.androidx.popupwindow

import android.view.LayoutInflater
import android.view.View

/**
 * The content of a [CommonPopupWindow]: it makes the view, then sets it up once and binds it.
 */
abstract class AbstractDelegate {
    abstract fun onCreateView(inflater: LayoutInflater): View

    /** Runs once, right after [onCreateView]. */
    abstract fun onCreateHolder(holder: CommonPopupWindow.ViewHolder)

    /** Runs after [onCreateHolder]. */
    abstract fun onBindHolder(holder: CommonPopupWindow.ViewHolder)
}

/*
 * View helpers: visibility shortcuts, and a click listener that drops clicks arriving too soon
 * after the last accepted one.
 */
package com.taptap.sdk.kit.internal.extensions

import android.os.SystemClock
import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Like setOnClickListener, but a click that comes within [intervalMillis] of the last click
 * passed on is dropped.
 */
fun View.setDebounceClickListener(intervalMillis: Long = 500L, onClick: (View) -> Unit) {
    // The state belongs to this one listener and starts empty, so the first click always passes.
    var lastClickTime: Long? = null
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        // Dropped clicks don't move lastClickTime. With a 500 ms interval, clicks at 1000, 1300
        // and 1600 ms run, drop and run; elapsedRealtime ignores wall-clock changes.
        if (last == null || now - last >= intervalMillis) {
            lastClickTime = now
            onClick(view)
        }
    }
}

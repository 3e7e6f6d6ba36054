/*
 * Update helpers: delayed posting to the main looper, and dp-to-px rounding with the system
 * display density.
 */
package com.taptap.sdk.update.extension

import android.content.res.Resources
import android.os.Handler
import android.os.Looper

/**
 * Runs [block] on the main thread after [delayMillis].
 */
fun runOnMainWithDelay(delayMillis: Long, block: () -> Unit) {
    // Always posted, so block never runs inline, even when this is called on the main thread.
    Handler(Looper.getMainLooper()).postDelayed(block, delayMillis)
}

/**
 * Converts dp to px with the screen's density.
 */
fun Float.toPx(): Int {
    // Adding 0.5 before toInt rounds non-negative values to the nearest pixel: 15dp at density 1.5
    // is 22.5, which gives 23.
    return (this * Resources.getSystem().displayMetrics.density + 0.5F).toInt()
}

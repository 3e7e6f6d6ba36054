/*
 * Writes the update dialog's view and click events as info logs, one line per event, under TAG so
 * tests can read them back.
 */
package com.taptap.sdk.update.internal

import android.util.Log

/**
 * Records the force-update dialog's events to the Android log under [TAG].
 */
object UpdateTracker {
    const val TAG = "UpdateTracker"

    fun trackView(page: String) {
        Log.i(TAG, "view page=$page")
    }

    fun trackClick(page: String, element: String) {
        Log.i(TAG, "click page=$page element=$element")
    }
}

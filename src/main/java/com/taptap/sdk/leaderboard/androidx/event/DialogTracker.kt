/*
 * Logs the show and hide transitions of a dialog. Callers report its visibility, and an observed
 * lifecycle reports resume and pause. update logs only when the combined state changes.
 */
package com.taptap.sdk.leaderboard.androidx.event

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Records to the Android log under [TAG] when a dialog for [action] is shown, that is visible
 * while its fragment is resumed, and when it is hidden again.
 */
class DialogTracker(private val action: String) : LifecycleEventObserver {
    private var isDialogVisible = false
    private var isResumed = false
    /**
     * The last logged state; comparing against it keeps repeated calls with the same state from
     * logging twice.
     */
    private var isShown = false

    fun setDialogVisible(visible: Boolean) {
        isDialogVisible = visible
        update()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> isResumed = true
            // Every other event leaves the state as it is and skips update.
            Lifecycle.Event.ON_PAUSE -> isResumed = false
            else -> return
        }
        update()
    }

    /**
     * Forgets the state without recording anything.
     */
    fun reset() {
        isDialogVisible = false
        isResumed = false
        // isShown is cleared too, so the next time the dialog is both visible and resumed, show is
        // logged again.
        isShown = false
    }

    private fun update() {
        // For example, visible and resumed logs show; a pause then logs hide, and a resume logs
        // show again.
        val shown = isDialogVisible && isResumed
        if (shown != isShown) {
            isShown = shown
            Log.i(TAG, "${if (shown) "show" else "hide"} action=$action")
        }
    }

    companion object {
        const val TAG = "DialogTracker"
    }
}

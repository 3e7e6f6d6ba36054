/*
 * Base dialog fragment that ties a DialogTracker to the fragment lifecycle: onCreate builds it
 * from the subclass's action and observes it, view creation marks it visible, hide() marks it
 * hidden, and onDestroy detaches and resets it.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.taptap.sdk.leaderboard.androidx.event.DialogTracker
import com.taptap.sdk.leaderboard.ui.ILeaderboardDialogFragment

/**
 * 以 [DialogFragment] 为基础的对话框
 */
internal abstract class AbstractDialogFragment : DialogFragment(), ILeaderboardDialogFragment {

    /**
     * 行为
     * @return String
     */
    abstract val action: String

    /**
     * Set only in onCreate, so calling hide() before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var dialogTracker: DialogTracker

    /**
     * 隐藏对话框
     */
    override fun hide() {
        dialogTracker.setDialogVisible(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The action is read here, so subclasses must have it ready by onCreate.
        dialogTracker = DialogTracker(action)
        lifecycle.addObserver(dialogTracker)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(dialogTracker)
        dialogTracker.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogTracker.setDialogVisible(true)
    }
}

/*
 * Checks DialogTracker logging through a minimal AbstractDialogFragment. Showing logs show and
 * hiding logs hide. Pausing and resuming the activity logs hide, then show.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.taptap.sdk.leaderboard.androidx.event.DialogTracker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * A minimal subclass with only the tracked action and an empty view, so every log comes from
 * AbstractDialogFragment itself.
 */
internal class RankDialogFragment : AbstractDialogFragment() {
    override val action = "rank_list"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View(requireContext())
    }
}

@RunWith(RobolectricTestRunner::class)
class AbstractDialogFragmentTest {
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()

    /**
     * Idling after show commits the fragment transaction, so the dialog is resumed and visible
     * before the test asserts.
     */
    private fun showDialog() = RankDialogFragment().apply {
        show(controller.get().supportFragmentManager, "rank")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The messages logged under DialogTracker.TAG, in order.
     */
    private fun trackedEvents() = ShadowLog.getLogsForTag(DialogTracker.TAG).map { it.msg }

    @Test
    fun shownDialogIsTrackedThenHideIsTracked() {
        val dialog = showDialog()
        assertEquals(listOf("show action=rank_list"), trackedEvents())

        dialog.hide()
        assertEquals(listOf("show action=rank_list", "hide action=rank_list"), trackedEvents())
    }

    @Test
    fun pauseWhileVisibleIsTrackedAsHide() {
        showDialog()

        // Pausing the activity pauses the fragment, so the still-visible dialog is logged as
        // hidden; resuming logs show again.
        controller.pause()
        controller.resume()

        assertEquals(
            listOf("show action=rank_list", "hide action=rank_list", "show action=rank_list"),
            trackedEvents()
        )
    }
}

/*
 * Robolectric tests of the force-update dialog and its error dialog. They cover the content shown,
 * the store-app tip's visibility, and the root size in portrait and landscape. They also cover the
 * confirm and quit clicks with their tracking, click debouncing, and the error dialog's retry and
 * cancel.
 */
package com.taptap.sdk.update.dialog

import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.taptap.sdk.update.R
import com.taptap.sdk.update.bean.ForceUpdateInfo
import com.taptap.sdk.update.bean.ForceUpdateResult
import com.taptap.sdk.update.internal.UpdateTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import java.util.Calendar
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class TapForceUpdateDialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Noon in the default time zone, the same zone the date formatter uses, so the day shown
     * matches this day whatever zone runs the test.
     */
    private val releaseTime = GregorianCalendar(2026, Calendar.DECEMBER, 15, 12, 0).timeInMillis
    /**
     * Counts calls of the confirm callback passed to the dialog.
     */
    private var confirms = 0

    private fun showForceUpdateDialog(): TapForceUpdateDialog {
        val result = ForceUpdateResult(ForceUpdateInfo("2.1.0", releaseTime, "Faster loading."))
        return TapForceUpdateDialog(activity, result) { confirms++ }.apply {
            show()
            // Idle so that anything the dialog posts while showing has run before asserting.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun trackedEvents() = ShadowLog.getLogsForTag(UpdateTracker.TAG).map { it.msg }

    @Test
    fun forceUpdateDialogShowsInfoAndHandlesConfirmAndQuit() {
        val dialog = showForceUpdateDialog()

        assertEquals("2.1.0", dialog.findViewById<TextView>(R.id.force_update_game_version).text.toString())
        // The release time is shown as yyyy-MM-dd.
        assertEquals("2026-12-15", dialog.findViewById<TextView>(R.id.force_update_date).text.toString())
        val content = dialog.findViewById<TextView>(R.id.force_update_content)
        assertEquals("Faster loading.", content.text.toString())
        assertTrue(content.movementMethod is ScrollingMovementMethod)
        // Visible because Robolectric's package manager has neither store package installed.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.tips_container).visibility)
        // Portrait at mdpi: the 320dp default, capped by the 320dp screen less the 15dp margin.
        val rootParams = dialog.findViewById<View>(R.id.force_update_root).layoutParams
        assertEquals(305, rootParams.width)
        // In portrait the height keeps wrapping its content.
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, rootParams.height)

        dialog.findViewById<View>(R.id.force_update_confirm).performClick()
        assertEquals(1, confirms)
        // Confirm runs the callback but leaves the dialog open.
        assertTrue(dialog.isShowing)

        // The quit click schedules the process exit: that task must never run here.
        dialog.findViewById<View>(R.id.force_update_exit).performClick()
        assertTrue(shadowOf(Looper.getMainLooper()).nextScheduledTaskTime > Duration.ZERO)
        // One view event when the dialog is shown, then one click event per button, in click
        // order.
        assertEquals(
            listOf(
                "view page=tap_force_update_confirm_dialog",
                "click page=tap_force_update_confirm_dialog element=tap_update_confirm_but",
                "click page=tap_force_update_confirm_dialog element=tap_update_quit_but"
            ),
            trackedEvents()
        )
    }

    @Test
    fun tipIsHiddenWhenStoreAppIsInstalled() {
        // Installing only the global package is enough, since the check accepts either store
        // package.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.taptap.global" })

        val dialog = showForceUpdateDialog()

        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tips_container).visibility)
    }

    @Test
    fun secondClickWithinIntervalIsDropped() {
        val confirm = showForceUpdateDialog().findViewById<View>(R.id.force_update_confirm)

        confirm.performClick()
        // The second click comes with no clock time passed, so it is dropped.
        confirm.performClick()
        assertEquals(1, confirms)

        // idleFor advances Robolectric's clock by one second, past the interval, so the next click
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        confirm.performClick()
        assertEquals(2, confirms)
    }

    @Test
    @Config(qualifiers = "w480dp-h120dp-land")
    fun landscapeWidthAndHeightAreCappedByScreenHeight() {
        val rootParams = showForceUpdateDialog().findViewById<View>(R.id.force_update_root).layoutParams

        // 120dp less the 15dp margin, at mdpi.
        assertEquals(105, rootParams.width)
        // In landscape the height is capped to the same 105 px, unlike the wrapped height in
        // portrait.
        assertEquals(105, rootParams.height)
    }

    @Test
    fun errorDialogRetriesOrCancels() {
        var retries = 0
        // Retry dismisses the dialog and calls the callback once.
        val retryDialog = TapForceUpdateErrorDialog(activity) { retries++ }.apply { show() }
        retryDialog.findViewById<View>(R.id.update_error_dialog_retry).performClick()
        assertFalse(retryDialog.isShowing)
        assertEquals(1, retries)

        val cancelDialog = TapForceUpdateErrorDialog(activity) { retries++ }.apply { show() }
        cancelDialog.findViewById<View>(R.id.update_error_dialog_cancel).performClick()
        // Cancel dismisses the dialog without calling the callback, so retries stays at 1.
        assertFalse(cancelDialog.isShowing)
        assertEquals(1, retries)
    }
}

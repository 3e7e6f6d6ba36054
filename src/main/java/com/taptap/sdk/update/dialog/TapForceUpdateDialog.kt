/*
 * Shows a full-screen dialog that cannot be cancelled and leaves the user two choices: update or
 * quit the process. The constructor first sets up the window, then inflates the layout. It then
 * wires both buttons, fills in the version, release date and release notes from updateInfo, and
 * records a view event once the dialog is shown. Each time the dialog starts, onStart reads the
 * current orientation and resizes the root container so the card fits the screen.
 */
package com.taptap.sdk.update.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.taptap.sdk.kit.internal.extensions.gone
import com.taptap.sdk.kit.internal.extensions.setDebounceClickListener
import com.taptap.sdk.kit.internal.extensions.visible
import com.taptap.sdk.kit.internal.extensions.isTapInstalled
import com.taptap.sdk.kit.internal.extensions.toDateString
import com.taptap.sdk.update.R
import com.taptap.sdk.update.bean.ForceUpdateResult
import com.taptap.sdk.update.extension.runOnMainWithDelay
import com.taptap.sdk.update.extension.toPx
import com.taptap.sdk.update.internal.UpdateTracker
import com.taptap.sdk.update.utils.getScreenHeight
import com.taptap.sdk.update.utils.getScreenWidth
import kotlin.system.exitProcess

class TapForceUpdateDialog(
    private val context: Context,
    private val updateInfo: ForceUpdateResult,
    private val onUpdateConfirm: () -> Unit
) : Dialog(context) {
    companion object {
        private const val DEFAULT_WIDTH = 320F
        private const val DEFAULT_HEIGHT = 128F
    }

    /**
     * Views are looked up lazily, so none of them may be touched before setContentView in init has
     * run.
     */
    private val rootContainer: LinearLayout by lazy {
        findViewById(R.id.force_update_root)
    }

    private val exitGame: TextView by lazy {
        findViewById(R.id.force_update_exit)
    }

    private val updateConfirm: TextView by lazy {
        findViewById(R.id.force_update_confirm)
    }

    private val gameVersion: TextView by lazy {
        findViewById(R.id.force_update_game_version)
    }

    private val updateDate: TextView by lazy {
        findViewById(R.id.force_update_date)
    }

    private val updateContent: TextView by lazy {
        findViewById(R.id.force_update_content)
    }

    private val tipsContainer: ViewGroup by lazy {
        findViewById(R.id.tips_container)
    }

    init {
        // requestFeature must come before setContentView or the platform throws. The transparent
        // background and the MATCH_PARENT window let the layout's root container act as the
        // visible card.
        window?.apply {
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.CENTER
            attributes = params
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Remove the title bar for the dialog
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        setContentView(R.layout.tapupdate_dialog_force_update)
        // With both flags off, back presses and outside touches cannot close the dialog, so only
        // the two buttons act on it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        initView()
        setOnShowListener {
            UpdateTracker.trackView("tap_force_update_confirm_dialog")
        }
    }

    private fun initView() {
        exitGame.setDebounceClickListener {
            UpdateTracker.trackClick(
                "tap_force_update_confirm_dialog",
                "tap_update_quit_but"
            )
            // The quit click is reported first. The whole process then ends with status 0 after a
            // 300 ms delay on the main thread.
            runOnMainWithDelay(300L) {
                exitProcess(0)
            }
        }
        updateConfirm.setDebounceClickListener {
            UpdateTracker.trackClick(
                "tap_force_update_confirm_dialog",
                "tap_update_confirm_but"
            )
            // The dialog is not dismissed here, so it stays on screen while the caller handles the
            // update.
            onUpdateConfirm()
        }
        gameVersion.text = updateInfo.forceUpdateInfo.versionName
        updateDate.text = updateInfo.forceUpdateInfo.releaseTime.toDateString()
        // Scrolling movement lets long release notes scroll inside the TextView instead of growing
        // it.
        updateContent.movementMethod = ScrollingMovementMethod()
        updateContent.text = updateInfo.forceUpdateInfo.whatsNew
        // The tips container is shown only when isTapInstalled() returns false.
        if (isTapInstalled()) {
            tipsContainer.gone()
        } else {
            tipsContainer.visible()
        }
    }

    private fun setupWindowAttribute(context: Context, isLandscape: Boolean) {
        // Without layout params the root is not attached yet, so sizing is skipped. Both screen
        // limits subtract a margin of 15F.toPx().
        val params = rootContainer.layoutParams ?: return
        val margin = 15F.toPx()
        val containerWidth = context.getScreenWidth() - margin
        val containerHeight = context.getScreenHeight() - margin

        val rootWidth: Int
        val rootHeight: Int
        // Example: if DEFAULT_WIDTH converts to 840 px and the reduced screen height is 700, a
        // landscape card is 700 wide. Its height is capped at 700 only when DEFAULT_HEIGHT in
        // pixels is larger, and otherwise it wraps its content. In portrait the width is capped by
        // the reduced screen width and the height always wraps.
        if (isLandscape) {
            rootWidth = minOf(DEFAULT_WIDTH.toPx(), containerHeight)
            rootHeight = if (DEFAULT_HEIGHT.toPx() > containerHeight) {
                containerHeight
            } else {
                WindowManager.LayoutParams.WRAP_CONTENT
            }
        } else {
            rootWidth = minOf(DEFAULT_WIDTH.toPx(), containerWidth)
            rootHeight = WindowManager.LayoutParams.WRAP_CONTENT
        }
        params.width = rootWidth
        params.height = rootHeight
        rootContainer.layoutParams = params
    }

    override fun onStart() {
        super.onStart()
        // onStart runs every time the dialog is shown, so the size follows the orientation at that
        // moment. A null configuration leaves the inflated size unchanged.
        context.resources?.configuration?.let {
            val isLandscape = Configuration.ORIENTATION_LANDSCAPE == it.orientation
            setupWindowAttribute(context, isLandscape)
        }
    }
}

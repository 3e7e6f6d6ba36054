/*
 * Shows an error dialog that cannot be cancelled and offers retry or cancel. Construction sets up
 * a transparent full-screen window, inflates the error layout and wires both buttons. Each button
 * dismisses the dialog, and retry then calls onRetryClick. On every start the root container is
 * resized against the screen, using the same orientation rules as the force-update dialog.
 */
package com.taptap.sdk.update.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.taptap.sdk.kit.internal.extensions.setDebounceClickListener
import com.taptap.sdk.update.R
import com.taptap.sdk.update.extension.toPx
import com.taptap.sdk.update.utils.getScreenHeight
import com.taptap.sdk.update.utils.getScreenWidth

class TapForceUpdateErrorDialog(
    private val context: Context,
    private val onRetryClick: () -> Unit
) : Dialog(context) {
    companion object {
        private const val DEFAULT_WIDTH = 320F
        private const val DEFAULT_HEIGHT = 128F
    }

    private val retryText: TextView by lazy {
        findViewById(R.id.update_error_dialog_retry)
    }

    private val cancelText: TextView by lazy {
        findViewById(R.id.update_error_dialog_cancel)
    }

    /**
     * These lazy lookups are valid only after setContentView in init has run.
     */
    private val rootContainer: ViewGroup by lazy {
        findViewById(R.id.update_error_dialog_root_container)
    }

    init {
        // The no-title feature must be requested before setContentView, so the window setup has to
        // come first.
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
        setContentView(R.layout.tapupdate_dialog_error)
        // Back presses and outside touches are ignored, so only the two buttons close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        initView()
    }

    private fun initView() {
        retryText.setDebounceClickListener {
            // Dismiss runs before onRetryClick, so the callback starts with this dialog already
            // closing.
            this.dismiss()
            onRetryClick()
        }
        cancelText.setDebounceClickListener {
            this.dismiss()
        }
    }

    private fun setupWindowAttribute(context: Context, isLandscape: Boolean) {
        // Sizing is skipped while the root has no layout params. Otherwise both screen limits lose
        // a margin of 15F.toPx().
        val params = rootContainer.layoutParams ?: return
        val margin = 15F.toPx()
        val containerWidth = context.getScreenWidth() - margin
        val containerHeight = context.getScreenHeight() - margin

        val rootWidth: Int
        val rootHeight: Int
        // Landscape caps the width by the reduced screen height. It caps the height only when
        // DEFAULT_HEIGHT in pixels is larger: with a reduced height of 300 and 336 px for
        // DEFAULT_HEIGHT, the card is 300 tall. Portrait caps the width by the reduced screen
        // width and wraps the height.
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
        // This runs on each show, so the size tracks the current orientation. With no
        // configuration the size is left as inflated.
        context.resources?.configuration?.let {
            val isLandscape = Configuration.ORIENTATION_LANDSCAPE == it.orientation
            setupWindowAttribute(context, isLandscape)
        }
    }
}

package com.taptap.sdk.leaderboard.ui

/**
 * A leaderboard dialog.
 */
interface ILeaderboardDialogFragment {
    /** Hides the dialog. */
    fun hide()
}

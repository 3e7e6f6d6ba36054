package com.taptap.sdk.update.bean

/**
 * The answer of a force-update check.
 */
data class ForceUpdateResult(
    val forceUpdateInfo: ForceUpdateInfo
)

/**
 * @property[versionName] the version to update to.
 * @property[releaseTime] when that version was released, in epoch milliseconds.
 * @property[whatsNew] what the version changes.
 */
data class ForceUpdateInfo(
    val versionName: String,
    val releaseTime: Long,
    val whatsNew: String
)

/*
 * A single-method hook a list model invokes to report that an item was exposed.
 */
package com.taptap.sdk.kit.internal.callback

/**
 * Told when a list item is exposed to the user.
 */
interface ExposureCallback {
    fun onExposure()
}

/*
 * Carries a single flag that lets exposure be reported once per holder instead of once per bind,
 * since RecyclerView reuses holders across positions.
 */
package com.taptap.sdk.components.androidx.adapter.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class DefaultViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Set on the holder's first bind, so a recycled holder does not report exposure again.
     */
    var isExposureTriggered: Boolean = false
}

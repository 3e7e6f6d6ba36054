/*
 * The contract for one adapter row. ListAdapter reads layoutRes as the view type, calls
 * getViewHolder on the first model of each type, and calls bindVH on the model at each bound
 * position.
 */
package com.taptap.sdk.components.androidx.adapter.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * One row of a [ListAdapter]: its model, its view type and how its holder is made and bound.
 */
interface ViewModel<M, VH : RecyclerView.ViewHolder> {

    /** The row's layout, which is also its view type. */
    @get:LayoutRes
    val layoutRes: Int

    var isFirstShown: Boolean

    fun getModel(): M?

    fun setModel(model: M?)

    /**
     * The default does nothing.
     */
    fun bindVH(viewHolder: VH, payloads: List<Any>) {

    }

    /**
     * Called only on the first model registered for a layoutRes, so the holder it builds serves
     * every model of that layout.
     */
    fun getViewHolder(parent: ViewGroup, layoutInflater: LayoutInflater): VH
}

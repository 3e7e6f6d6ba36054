/*
 * Inflates the given layout as each item view without attaching it to the parent. When
 * onStateChanged receives ON_RESUME, it calls exposureCallback if isFirstShown is false.
 */
package com.taptap.sdk.components.androidx.adapter.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.taptap.sdk.kit.internal.callback.ExposureCallback

open class LayoutViewModel<M>(@LayoutRes override val layoutRes: Int, private val exposureCallback: ExposureCallback? = null) :
    DefaultViewModel<M>() {
    override fun getHolderItemView(parent: ViewGroup, layoutInflater: LayoutInflater): View {
        return layoutInflater.inflate(layoutRes, parent, false)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // isFirstShown only becomes false after onCreateViewHolder has set a callback, so
                // a model built without one never reports exposure here.
                if (isFirstShown.not()) {
                    exposureCallback?.onExposure()
                }
            }

            else -> {}
        }
    }
}

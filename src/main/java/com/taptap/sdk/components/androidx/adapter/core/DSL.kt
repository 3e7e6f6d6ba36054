/*
 * Builds a LayoutViewModel from a layout, a model and two holder callbacks, and builds a
 * ListAdapter by applying a receiver block to a new instance.
 */
package com.taptap.sdk.components.androidx.adapter.core

import androidx.annotation.LayoutRes
import com.taptap.sdk.kit.internal.callback.ExposureCallback

fun <M> layoutViewModelDsl(
    @LayoutRes layoutRes: Int,
    model: M,
    exposureCallback: ExposureCallback? = null,
    initExposure: (DefaultViewHolder) -> Unit,
    init: (DefaultViewHolder) -> Unit
): LayoutViewModel<M> {
    val viewModel = LayoutViewModel<M>(layoutRes, exposureCallback)
    viewModel.setModel(model)
    // Registering init also sets isFirstShown to false, which lets later ON_RESUME events reach
    // exposureCallback.
    viewModel.onCreateViewHolder {
        init.invoke(this)
    }
    viewModel.onExposure {
        initExposure.invoke(this)
    }
    return viewModel
}

fun listAdapter(block: (ListAdapter.() -> Unit)): ListAdapter = ListAdapter().apply(block)

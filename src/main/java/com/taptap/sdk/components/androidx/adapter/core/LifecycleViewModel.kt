/*
 * Lets a view model receive lifecycle events; the default implementation ignores every event.
 */
package com.taptap.sdk.components.androidx.adapter.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

interface LifecycleViewModel {

    fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

    }
}

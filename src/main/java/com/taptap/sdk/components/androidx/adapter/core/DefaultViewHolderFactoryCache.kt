/*
 * Keeps one ViewModel per view type in a SparseArray. register stores only the first item for a
 * type and returns false for any later one, leaving the earlier item in place.
 */
package com.taptap.sdk.components.androidx.adapter.core

import android.util.SparseArray

class DefaultViewHolderFactoryCache : ViewHolderFactoryCache<ViewModel<*, *>> {
    private val typeInstances: SparseArray<ViewModel<*, *>> = SparseArray()

    override operator fun get(type: Int): ViewModel<*, *> {
        return typeInstances[type]
    }

    override fun register(type: Int, item: ViewModel<*, *>): Boolean {
        if (!contains(type)) {
            typeInstances.put(type, item)
            return true
        }

        return false
    }

    override fun clear() {
        typeInstances.clear()
    }

    override operator fun contains(type: Int): Boolean {
        // indexOfKey is negative for an absent type, so this checks whether the key exists rather
        // than reading the stored value.
        return typeInstances.indexOfKey(type) >= 0
    }
}

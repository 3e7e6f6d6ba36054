/*
 * Maps each view type to the item that builds holders of that type; ListAdapter registers its
 * models here by layoutRes.
 */
package com.taptap.sdk.components.androidx.adapter.core

/**
 * Keeps one item per view type, from which holders of that type are made.
 */
interface ViewHolderFactoryCache<T> {
    operator fun get(type: Int): T

    fun register(type: Int, item: T): Boolean

    fun clear()

    operator fun contains(type: Int): Boolean
}

/*
 * Shows a flat list of ViewModels. add appends a model and registers it as the holder factory for
 * its layoutRes. onCreateViewHolder asks that factory for a holder, and every bind goes through
 * the model at the bound position. Lifecycle events are handed to the models in list order.
 */
package com.taptap.sdk.components.androidx.adapter.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/**
 * A [RecyclerView] adapter over [ViewModel]s. Each model's layoutRes is its view type; holders
 * of a type are made by the first model added with it.
 *
 * Added to a [Lifecycle], it hands each event on to its models that are [LifecycleViewModel].
 */
class ListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), LifecycleEventObserver {
    private val viewModels = mutableListOf<ViewModel<*, *>>()
    private val factoryCache = DefaultViewHolderFactoryCache()

    fun add(viewModel: ViewModel<*, *>) {
        // add does not notify the RecyclerView, so a model added after the adapter is attached
        // appears only after a notify call.
        viewModels.add(viewModel)
        // The result is ignored. As ListAdapterTest checks, a later model with the same layout
        // leaves the first one as the factory.
        factoryCache.register(viewModel.layoutRes, viewModel)
    }

    override fun getItemCount(): Int = viewModels.size

    override fun getItemViewType(position: Int): Int = viewModels[position].layoutRes

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return factoryCache[viewType].getViewHolder(parent, LayoutInflater.from(parent.context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Routes the bind without payloads through the payload overload with an empty list, so
        // models have one bind path.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // The cast holds only if every model that shares a layoutRes binds the holder type made by
        // the first model registered for it.
        @Suppress("UNCHECKED_CAST")
        (viewModels[position] as ViewModel<*, RecyclerView.ViewHolder>).bindVH(holder, payloads)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        viewModels.forEach { (it as? LifecycleViewModel)?.onStateChanged(source, event) }
    }
}

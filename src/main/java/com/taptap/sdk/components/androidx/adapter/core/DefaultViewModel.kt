/*
 * Holds one model and two holder callbacks. getViewHolder(parent, inflater) gets the item view
 * from the subclass, wraps it and runs the create callback. bindVH runs the exposure callback once
 * per holder before the superclass binding.
 */
package com.taptap.sdk.components.androidx.adapter.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class DefaultViewModel<M> : ViewModel<M, DefaultViewHolder>, LifecycleViewModel {

    private var initView: ((DefaultViewHolder) -> Unit)? = null
    private var exposureView: ((DefaultViewHolder) -> Unit)? = null

    private var model: M? = null

    override var isFirstShown: Boolean = true
    override fun getModel(): M? {
        return model
    }

    override fun setModel(model: M?) {
        this.model = model
    }

    override fun bindVH(viewHolder: DefaultViewHolder, payloads: List<Any>) {
        // The flag is kept on the holder, so a holder that is bound again, even to another model,
        // does not fire exposure a second time.
        if (viewHolder.isExposureTriggered.not()) {
            // 首次绑定时触发曝光
            exposureView?.invoke(viewHolder)
            viewHolder.isExposureTriggered = true
        }
        super.bindVH(viewHolder, payloads)
    }

    /**
     * Subclasses can override this to wrap the item view in a DefaultViewHolder subtype.
     */
    open fun getViewHolder(v: View): DefaultViewHolder = DefaultViewHolder(v)

    override fun getViewHolder(parent: ViewGroup, layoutInflater: LayoutInflater): DefaultViewHolder {
        return getViewHolder(getHolderItemView(parent, layoutInflater)).apply {
            initView?.invoke(this)
        }
    }

    abstract fun getHolderItemView(parent: ViewGroup, layoutInflater: LayoutInflater): View

    fun onCreateViewHolder(f: (DefaultViewHolder.() -> Unit)) {
        this.initView = f
        // Setting a create callback clears isFirstShown, which LayoutViewModel checks before
        // reporting exposure on resume.
        isFirstShown = false
    }

    fun onExposure(f: (DefaultViewHolder.() -> Unit)) {
        this.exposureView = f
    }

}

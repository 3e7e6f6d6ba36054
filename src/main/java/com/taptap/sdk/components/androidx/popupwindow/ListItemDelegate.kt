/*
 * Supplies the list content of a common popup window. It inflates a layout that holds a
 * RecyclerView. When the holder is created, it attaches a new MultiTypeAdapter and passes it to
 * the caller's register lambda to add item bindings. When the holder is bound, it pushes the
 * stored items into that adapter. The update step does nothing unless the adapter has already been
 * attached, so holder creation must run before binding.
 */
package com.taptap.sdk.components.androidx.popupwindow

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.taptap.sdk.components.androidx.R
import com.taptap.sdk.components.androidx.recyclerview.RecyclerViewExtension.bind
import com.taptap.sdk.components.androidx.recyclerview.RecyclerViewExtension.update

/**
 * 基础列表[RecyclerView]实现。
 *
 * @property[items] 初始化的数据。
 * @property[register] 适配器的注册函数。
 */
class ListItemDelegate(
    private val items: List<Any>,
    private val register: (adapter: MultiTypeAdapter) -> Unit
) : AbstractDelegate() {
    /**
     * [ListItemDelegate]的链式构造器。
     */
    class Builder {
        internal var items: List<Any> = emptyList()
        /**
         * With this default no-op lambda, no item types are registered on the adapter.
         */
        internal var register: (adapter: MultiTypeAdapter) -> Unit = {}

        /**
         * 设置初始化的数据。
         *
         * @param[items] 用于展示的数据。
         *
         * @return [Builder]本身
         */
        fun setItems(items: List<Any>): Builder {
            this.items = items
            return this
        }

        /**
         * 注册列表的数据与[RecyclerView.ViewHolder]之间的绑定关系。
         *
         * @param[register] 把需要展示的数据显示到布局上。
         *
         * @return [Builder]本身
         */
        fun use(register: (adapter: MultiTypeAdapter) -> Unit): Builder {
            this.register = register
            return this
        }

        /** 构建[ListItemDelegate] */
        fun build() = ListItemDelegate(this)
    }

    /**
     * Reads the builder's fields once, so calling its setters after build does not change this
     * delegate.
     */
    constructor(builder: Builder) : this(builder.items, builder.register)

    override fun onCreateView(inflater: LayoutInflater): View {
        // With a null root, the layout root's own layout parameters are not applied by a parent
        // here.
        return inflater.inflate(
            R.layout.com_taptap_sdk_ui_list_popupwindow,
            null
        )
    }

    override fun onCreateHolder(holder: CommonPopupWindow.ViewHolder) {
        // The adapter returned by bind is passed to register as its argument, so bindings are
        // added to the adapter just installed.
        holder.getView<RecyclerView>(R.id.com_taptap_sdk_common_popupwindow_recyclerview)
            .bind()
            .apply(register)
    }

    override fun onBindHolder(holder: CommonPopupWindow.ViewHolder) {
        // Every bind replaces the adapter's whole list with the same items and refreshes all rows.
        holder.getView<RecyclerView>(R.id.com_taptap_sdk_common_popupwindow_recyclerview)
            .update(items)
    }
}

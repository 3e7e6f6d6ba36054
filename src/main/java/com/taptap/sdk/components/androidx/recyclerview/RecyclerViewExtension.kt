/*
 * Installs a new MultiTypeAdapter on a RecyclerView with bind, and later replaces that adapter's
 * items with update.
 */
package com.taptap.sdk.components.androidx.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter

object RecyclerViewExtension {
    /**
     * 初始化列表的适配器和布局排列方式。
     *
     * @param[layoutManager] 列表的布局排列方式。默认使用[LinearLayoutManager]垂直展示。
     *
     * @return 绑定到列表上的[MultiTypeAdapter]
     */
    fun RecyclerView.bind(
        layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)
    ) = MultiTypeAdapter().also { adapter ->
        this.layoutManager = layoutManager
        // Each call creates a fresh adapter, which drops any types registered on an earlier one.
        this.adapter = adapter
    }

    /**
     * 更新列表。
     *
     * @param[newItems] 需要展示的数据。
     */
    fun RecyclerView.update(newItems: List<Any>) {
        (adapter as? MultiTypeAdapter)?.apply {
            // If the adapter is null or not a MultiTypeAdapter, nothing happens.
            items = newItems
            // Redraws every row instead of computing differences.
            notifyDataSetChanged()
        }
    }
}

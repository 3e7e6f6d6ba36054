/*
 * Tests the RecyclerView bind and update extensions. bind installs a vertical LinearLayoutManager
 * and an adapter that takes MultiType binders, and update feeds it items. update leaves any other
 * adapter type untouched.
 */
package com.taptap.sdk.components.androidx.recyclerview

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.taptap.sdk.components.androidx.adapter.core.listAdapter
import com.taptap.sdk.components.androidx.recyclerview.RecyclerViewExtension.bind
import com.taptap.sdk.components.androidx.recyclerview.RecyclerViewExtension.update
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A caller's binder: one framework text row per String. */
class TextBinder : ItemViewBinder<String, TextBinder.Holder>() {
    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        /**
         * attachToRoot is false because RecyclerView adds the row itself. The cast relies on the
         * layout's root being a TextView.
         */
        return Holder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)
    }

    override fun onBindViewHolder(holder: Holder, item: String) {
        holder.textView.text = item
    }
}

@RunWith(RobolectricTestRunner::class)
class RecyclerViewExtensionTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun bindThenUpdateShowsItemsThroughRegisteredBinders() {
        val recyclerView = RecyclerView(activity)
        // register on the adapter returned by bind maps String items to TextBinder before any item
        // arrives.
        recyclerView.bind().register(TextBinder())
        activity.setContentView(recyclerView)

        recyclerView.update(listOf("one", "two"))
        // Idling runs the layout pass after update, so both rows exist.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(RecyclerView.VERTICAL, (recyclerView.layoutManager as LinearLayoutManager).orientation)
        assertEquals(2, recyclerView.childCount)
        assertEquals("two", (recyclerView.getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun updateWithoutMultiTypeAdapterDoesNothing() {
        val recyclerView = RecyclerView(activity)
        // A ListAdapter, not the MultiType adapter that bind installs, so update has nothing to
        // fill.
        recyclerView.adapter = listAdapter { }

        recyclerView.update(listOf("one"))

        // Still empty: the items were not added anywhere.
        assertEquals(0, recyclerView.adapter!!.itemCount)
    }
}

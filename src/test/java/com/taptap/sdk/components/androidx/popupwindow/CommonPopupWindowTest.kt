/*
 * Shows a CommonPopupWindow whose ListItemDelegate lists three strings through TextBinder. The
 * test checks that the popup is showing, with one text row per item in order.
 */
package com.taptap.sdk.components.androidx.popupwindow

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taptap.sdk.components.androidx.R
import com.taptap.sdk.components.androidx.recyclerview.TextBinder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonPopupWindowTest {

    @Test
    fun listItemDelegateShowsItemsInPopup() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val anchor = View(activity)
        activity.setContentView(anchor)
        // The lambda given to use receives the delegate's adapter, where TextBinder is registered
        // for String items.
        val delegate = ListItemDelegate.Builder()
            .setItems(listOf("one", "two", "three"))
            .use { adapter -> adapter.register(TextBinder()) }
            .build()

        val popup = CommonPopupWindow(activity, delegate)
        popup.showAsDropDown(anchor)
        // Idling runs the layout pass, so the list inside the popup has laid out its rows.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(popup.isShowing)
        val recyclerView = popup.contentView
            .findViewById<RecyclerView>(R.id.com_taptap_sdk_common_popupwindow_recyclerview)
        // All three rows are laid out, and row 2 holds the last item.
        assertEquals(3, recyclerView.childCount)
        assertEquals("three", (recyclerView.getChildAt(2) as TextView).text.toString())
    }
}

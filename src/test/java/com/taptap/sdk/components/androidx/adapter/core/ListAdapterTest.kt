/*
 * Robolectric tests of ListAdapter. Three DSL-built rows on one layout are shown in a
 * RecyclerView. The tests count how often holders are initialized and exposed, check how lifecycle
 * events reach the exposure callbacks, and check how the factory cache treats a repeated type.
 */
package com.taptap.sdk.components.androidx.adapter.core

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taptap.sdk.kit.internal.callback.ExposureCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListAdapterTest {
    /**
     * setup creates, starts and resumes the activity, so its lifecycle is already resumed when
     * each test begins.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = controller.get()
    /**
     * Holders passed to init and to initExposure, in call order. Holders don't override equals, so
     * comparing these lists compares identities.
     */
    private val inits = mutableListOf<DefaultViewHolder>()
    private val exposures = mutableListOf<DefaultViewHolder>()
    private var exposureCallbacks = 0

    /**
     * All three rows use simple_list_item_1, so they share one view type, and the first model is
     * the factory for every holder.
     */
    private val adapter = listAdapter {
        listOf("first", "second", "third").forEach { text ->
            add(
                layoutViewModelDsl(
                    android.R.layout.simple_list_item_1,
                    text,
                    object : ExposureCallback {
                        override fun onExposure() {
                            exposureCallbacks++
                        }
                    },
                    initExposure = { exposures += it },
                    init = { inits += it }
                )
            )
        }
    }

    private fun showList(): RecyclerView {
        val recyclerView = RecyclerView(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        activity.setContentView(recyclerView)
        // Idling the main looper runs the pending layout pass, so the rows are created and bound
        // before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle()
        return recyclerView
    }

    @Test
    fun listAdapterShowsRowsInitsEachHolderOnceAndExposesEachHolderOnce() {
        val recyclerView = showList()

        assertEquals(3, recyclerView.childCount)
        assertEquals(3, inits.size)
        // Every initialized holder was also exposed, in the same order.
        assertEquals(inits, exposures)

        // Rebinding every row to a recycled holder neither inits nor exposes it again.
        adapter.notifyDataSetChanged()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, recyclerView.childCount)
        assertEquals(inits.size, exposures.size)
        // No holder appears twice in exposures, so a rebind never exposes a holder again.
        assertEquals(exposures.size, exposures.toSet().size)
    }

    @Test
    fun onlyOnResumeReachesExposureCallback() {
        showList()
        // Added to a resumed lifecycle, the adapter gets ON_CREATE, ON_START and ON_RESUME.
        activity.lifecycle.addObserver(adapter)
        // Only ON_RESUME counts: three models times one resume gives 3.
        assertEquals(3, exposureCallbacks)

        controller.pause().stop()
        assertEquals(3, exposureCallbacks)
        controller.start().resume()
        // Pause and stop add nothing; the second resume adds one per model, so 3 + 3 = 6.
        assertEquals(6, exposureCallbacks)
    }

    @Test
    fun firstRegistrationOfATypeWins() {
        val cache = DefaultViewHolderFactoryCache()
        val first = LayoutViewModel<String>(android.R.layout.simple_list_item_1)
        val second = LayoutViewModel<String>(android.R.layout.simple_list_item_1)

        // A fresh cache holds no type until one is registered.
        assertFalse(android.R.layout.simple_list_item_1 in cache)
        assertTrue(cache.register(android.R.layout.simple_list_item_1, first))
        assertFalse(cache.register(android.R.layout.simple_list_item_1, second))
        assertSame(first, cache[android.R.layout.simple_list_item_1])
    }
}

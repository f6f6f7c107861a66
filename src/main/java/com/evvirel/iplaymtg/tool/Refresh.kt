/*
 * Wires a RecyclerView to a Refreshable. A scroll listener tracks the last visible adapter
 * position as the list moves, and calls onReset when scrolling comes to rest on the final item. If
 * the view sits inside a SwipeRefreshLayout, that layout's pull gesture calls refresh, and onReset
 * is held back while a refresh is showing.
 */
package com.evvirel.iplaymtg.tool

import android.view.ViewParent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util3.Refreshable

/**
 * Returns the largest entry, e.g. [3, 7, 5] gives 7; the array needs at least one element, because
 * index 0 seeds the search and an empty array throws.
 */
fun findMaxPosition(lastPositions: IntArray): Int {
    var position = lastPositions[0]
    lastPositions.forEach { current ->
        if (current > position) {
            position = current
        }
    }
    return position
}

fun RecyclerView.setListener(listener: Refreshable) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {

        // Updated only in onScrolled, so it stays 0 until the first scroll event arrives.
        var lastVisiblePosition = 0
        // Read once when setListener runs, so the RecyclerView must already be attached to its
        // parent; a later change of parent is not seen here or by the refresh hookup below.
        val parent: ViewParent? = getParent()

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Once scrolling stops on the last item, ask for more unless a refresh is running
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Positions are zero-based, so with 20 items a last visible position of 19 gives
                // 20, which equals itemCount.
                val item = lastVisiblePosition + 1
                recyclerView.adapter?.let { adapter ->
                    if (item == adapter.itemCount) {
                        when (parent) {
                            is SwipeRefreshLayout -> {
                                if (!parent.isRefreshing) {
                                    listener.onReset()
                                }
                            }
                            else -> {
                                listener.onReset()
                            }
                        }
                    }
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The !! throws if no layout manager is set; a layout manager not matched below leaves
            // the previous value unchanged.
            when (recyclerView.layoutManager!!) {
                is LinearLayoutManager -> {
                    lastVisiblePosition =
                        (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                }
                is GridLayoutManager -> {
                    lastVisiblePosition =
                        (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                }
                is StaggeredGridLayoutManager -> {
                    val layoutManager =
                        recyclerView.layoutManager as StaggeredGridLayoutManager
                    // Staggered grids report one last position per span, so the array is sized by
                    // spanCount and the highest entry is taken.
                    val lastPositions = IntArray(layoutManager.spanCount)
                    layoutManager.findLastVisibleItemPositions(lastPositions)
                    lastVisiblePosition = findMaxPosition(lastPositions)
                }
            }
        }
    })

    // Pull-to-refresh is hooked up only when the captured parent is a SwipeRefreshLayout; any
    // other parent gets no refresh callback.
    when (val viewParent = parent) {
        is SwipeRefreshLayout -> {
            viewParent.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    listener.refresh()
                }
            })
        }
    }

}

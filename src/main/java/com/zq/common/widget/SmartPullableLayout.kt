/*
 * Pull-to-refresh layout that also requests more data when its RecyclerView is scrolled down to
 * the end; a refresh clears the no-more state. After each load the caller must call
 * stopPullBehavior, or loadOver when nothing is left, to clear the loading flag; until then no
 * further load-more fires.
 */
package com.zq.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * 下拉刷新；内部 RecyclerView 滑到底时加载更多
 */
class SmartPullableLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {

    private var loading = false

    // Set by loadOver: no load-more until a load that may have more (stopPullBehavior).
    private var over = false

    /**
     * Only the first RecyclerView found depth-first is watched. If there is none, load-more never
     * fires, and every call adds another scroll listener.
     */
    fun setOnPullListener(onRefresh: () -> Unit, onLoadMore: () -> Unit) {
        setOnRefreshListener {
            over = false
            onRefresh()
        }
        findList(this)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy > 0 means a downward scroll, and canScrollVertically(1) being false means the
                // end has been reached.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !loading && !over && !isRefreshing) {
                    loading = true
                    onLoadMore()
                }
            }
        })
    }

    /**
     * 结束刷新/加载
     */
    fun stopPullBehavior() {
        isRefreshing = false
        loading = false
        over = false
    }

    /**
     * 结束刷新/加载，且没有更多数据
     */
    fun loadOver() {
        stopPullBehavior()
        // Must come after stopPullBehavior, because that call resets over to false.
        over = true
    }

    private fun findList(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findList(group.getChildAt(it)) } }
}

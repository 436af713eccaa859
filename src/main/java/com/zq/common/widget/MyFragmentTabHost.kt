/*
 * Tab host that keeps each tab's fragment alive. addTab records each tag's class and arguments;
 * onTabChanged, which does not call super, hides every other recorded tab's fragment and shows the
 * selected one, creating it the first time it is selected. setup must run before any tab is added,
 * because manager is lateinit.
 */
package com.zq.common.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTabHost

/**
 * 切换 tab 时 hide/show Fragment（不 detach），让 Fragment 收到 onHiddenChanged
 */
class MyFragmentTabHost(context: Context, attrs: AttributeSet?) : FragmentTabHost(context, attrs) {

    private lateinit var manager: FragmentManager
    private var containerId = 0
    private val tabs = HashMap<String, Pair<Class<*>, Bundle?>>()

    override fun setup(context: Context, manager: FragmentManager, containerId: Int) {
        super.setup(context, manager, containerId)
        this.manager = manager
        this.containerId = containerId
    }

    override fun addTab(tabSpec: TabSpec, clss: Class<*>, args: Bundle?) {
        // Recorded first: adding the first tab selects it at once.
        tabs[tabSpec.tag] = clss to args
        super.addTab(tabSpec, clss, args)
    }

    override fun onTabChanged(tabId: String?) {
        val ft = manager.beginTransaction()
        // Tabs that have never been selected have no fragment yet, so mapNotNull skips them.
        tabs.keys.filter { it != tabId }.mapNotNull { manager.findFragmentByTag(it) }.forEach { ft.hide(it) }
        val current = manager.findFragmentByTag(tabId)
        if (current != null) {
            ft.show(current)
        } else {
            // Throws if tabId is null or its tag was never passed to addTab.
            val (clss, args) = tabs.getValue(tabId!!)
            // Tagged with the tab id, so findFragmentByTag finds it on later switches instead of
            // creating another instance.
            ft.add(containerId, Fragment.instantiate(context, clss.name, args), tabId)
        }
        ft.commit()
    }
}

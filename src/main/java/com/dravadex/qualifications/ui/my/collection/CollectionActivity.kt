/*
 * Shows the user's saved items in three swipeable tabs. The three fragments are created once in
 * initObject and returned by position through a FragmentStateAdapter. A TabLayoutMediator labels
 * each tab from the same index of tabText. The mediator is attached after the pager's adapter is
 * set, and it is detached in onDestroy before the superclass teardown runs.
 */
package com.dravadex.qualifications.ui.my.collection

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.dravadex.qualifications.R
import com.dravadex.qualifications.fragment.collection.company.CollectionCompanyFragment
import com.dravadex.qualifications.fragment.collection.qualification.CollectionQualificationFragment
import com.dravadex.qualifications.fragment.collection.recruit.CollectionRecruitFragment
import com.zq.common.base.BaseActivity
import kotlinx.android.synthetic.main.activity_collection.*

class CollectionActivity : BaseActivity() {

    // Kept as a field so that onDestroy can detach the same mediator that initObject attached.
    private lateinit var mediator: TabLayoutMediator

    override fun initObject() {
        setTitleText("我的收藏")

        // tabText and fragments must keep the same length and order, because tab i shows
        // tabText[i] over page fragments[i], and getItemCount reads only fragments.size.
        val tabText = listOf("公司收藏", "资质收藏", "证书收藏")
        val fragments = listOf(
            CollectionCompanyFragment(),
            CollectionQualificationFragment(),
            CollectionRecruitFragment()
        )
        //预加载页面数量
        mPager.offscreenPageLimit = 2
        // With the offscreen limit of 2 set above and only three pages, every page stays created
        // from whichever position the pager is on.
        mPager.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }
        mediator = TabLayoutMediator(
            mTab,
            mPager
        ) { tab, i ->
            tab.text = tabText[i]
        }
        mediator.attach()
    }

    override fun onDestroy() {
        // Detaching unhooks the mediator's listeners from mTab and mPager before the activity is
        // torn down.
        mediator.detach()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_collection
    }

}

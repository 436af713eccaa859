/*
 * Enumerates the main screen's bottom tabs, each constant pairing a label string resource, an icon
 * drawable resource and the Fragment class shown for that tab.
 */
package com.dravadex.qualifications.base

import com.dravadex.qualifications.R
import com.dravadex.qualifications.fragment.company.CompanyFragment
import com.dravadex.qualifications.fragment.home.HomepageFragment
import com.dravadex.qualifications.fragment.my.MyFragment
import com.dravadex.qualifications.fragment.qualification.QualificationFragment

/**
 * 首页底部 tab：名称、图标（selector）、Fragment
 */
enum class MainTab(val resName: Int, val resIcon: Int, val clz: Class<*>) {
    /**
     * Declaration order fixes each ordinal, from HOME at 0 to MY at 3.
     */
    HOME(R.string.tab_home, R.drawable.tab_home, HomepageFragment::class.java),
    COMPANY(R.string.tab_company, R.drawable.tab_company, CompanyFragment::class.java),
    QUALIFICATION(R.string.tab_qualification, R.drawable.tab_qualification, QualificationFragment::class.java),
    MY(R.string.tab_my, R.drawable.tab_my, MyFragment::class.java)
}

/*
 * Loads the home screen's content from the API, hands it to the view, and fills app-wide lookup
 * lists along the way. refresh starts the notice, banner, list and static-data requests together,
 * so their replies can arrive in any order. The list given to the view begins with fixed entries
 * from getBaseData, ending with the shared banner holder, followed by the fetched qualification
 * records. Static lookups, cities and user info are written into App.app. Only the list request
 * reports loadFail; the other failures return without calling the view.
 */
package com.dravadex.qualifications.fragment.home

import com.dravadex.qualifications.R
import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.App
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.Banner
import com.zq.common.entity.City
import com.zq.common.entity.HomeBannerData
import com.zq.common.entity.HomeData
import com.zq.common.entity.HomeQualificationData
import com.zq.common.entity.HomeSearchData
import com.zq.common.entity.HomeTypeData
import com.zq.common.entity.Notice
import com.zq.common.entity.Records
import com.zq.common.entity.StaticData
import com.zq.common.entity.UserInfo
import com.zq.common.utils.ApiUtils

class HomePresenter(view : HomepageContract.View) : BasePresenterImpl<HomepageContract.View>(view) ,
    HomepageContract.Presenter {
    /**
     * A single holder reused for the presenter's lifetime. getBaseData puts this same instance
     * into every list it builds, so banners set later by getBanner are reachable through a list
     * the view already has.
     */
    private val banner = HomeBannerData()
    /**
     * The four loads run without waiting on each other, so loadSuccess() may come before or after
     * loadSuccess(list).
     */
    override fun refresh() {
        getNotice()
        getBanner()
        getData()
        getStaticData()
    }

    private fun getNotice() {
        ApiUtils.getApi().getNotice().compose(getRequestTransformer())
                .subscribe(object : RespSubscriber<BaseData<Records<Notice>>>(view.mContext) {
                    // A reply with null data is ignored, and the view's notices stay as they were.
                    override fun success(t: BaseData<Records<Notice>>) {
                        t.data?.let {
                            view.notice(it.records)
                        }
                    }

                    // Both failure paths return true without calling the view, so a failed notice
                    // load leaves the screen unchanged.
                    override fun error(e: Throwable): Boolean {
                        return true
                    }

                    override fun operationError(t: BaseData<Records<Notice>>, status: Int, message: String): Boolean {
                        return true
                    }
                })
    }

    private fun getBanner() {
        ApiUtils.getApi().getBanner().compose(getRequestTransformer())
                .subscribe(object : RespSubscriber<BaseData<ArrayList<Banner>>>(view.mContext) {
                    // Banners are stored on the shared holder rather than in a new list, and the
                    // no-argument loadSuccess signals that change. With null data neither step
                    // happens.
                    override fun success(t: BaseData<ArrayList<Banner>>) {
                        t.data?.let {
                            banner.banners = it
                            view.loadSuccess()
                        }
                    }
                })
    }

    private fun getData() {
        ApiUtils.getApi().getQualificationAuction().compose(getRequestTransformer())
                .subscribe(object : RespSubscriber<BaseData<ArrayList<HomeQualificationData>>>(view.mContext) {
                    override fun success(t: BaseData<ArrayList<HomeQualificationData>>) {
                        // Builds a new list each time, with the fixed entries first and then the
                        // records. For example, 3 records give the 10 fixed items plus 3, a
                        // 13-item list.
                        t.data?.let { data ->
                            ArrayList<HomeData>().apply {
                                addAll(getBaseData())
                                data.forEach {
                                    // The type is overwritten on every record before it is added,
                                    // whatever the server sent.
                                    it.type = 4
                                }

                                addAll(data)
                                view.loadSuccess(this)
                            }
                        }
                    }

                    // Both failure paths call loadFail before deferring to the base handler. A
                    // success with null data calls neither loadSuccess nor loadFail.
                    override fun operationError(t: BaseData<ArrayList<HomeQualificationData>>, status: Int, message: String): Boolean {
                        view.loadFail()
                        return super.operationError(t, status, message)
                    }

                    override fun error(e: Throwable): Boolean {
                        view.loadFail()
                        return super.error(e)
                    }
                })
    }

    /**
     * Returns a new 10-entry list: a search entry, eight type tiles and the shared banner holder
     * last. Each call creates new search and tile objects but reuses the same banner, whose
     * contents depend on whether getBanner has finished.
     */
    override fun getBaseData() : ArrayList<HomeData>{
        val data = ArrayList<HomeData>()
        data.add(HomeSearchData())
        data.add(HomeTypeData(2, R.drawable.ic_qualifications_handle,"资质办理"))
        data.add(HomeTypeData(0, R.drawable.ic_company_transaction,"公司展示"))
        data.add(HomeTypeData(1, R.drawable.ic_qualifications_transaction,"资质展示"))
        data.add(HomeTypeData(4, R.drawable.ic_recruit,"人才展示"))
        data.add(HomeTypeData(7, R.drawable.ic_want_buy,"求购信息"))
        data.add(HomeTypeData(8, R.mipmap.icon_akaoshi,"模拟考试"))
        data.add(HomeTypeData(18, R.drawable.ic_success,"企业联盟"))
        data.add(HomeTypeData(19, R.drawable.ic_homemenujiameng,"合作加盟"))
        data.add(banner)
        return data
    }

    /**
     * Fires six independent requests whose results go into App.app. Each target is replaced only
     * when its reply carries data, so a failed reply or one with null data keeps what was stored
     * before.
     */
    override fun getStaticData() {
        ApiUtils.getApi().getStatic("industry_category").compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<ArrayList<StaticData>>>(view.mContext) {
                override fun success(t: BaseData<ArrayList<StaticData>>) {
                    t.data?.let {
                        // Clear followed by addAll replaces the contents while keeping the list
                        // object itself.
                        App.app.categories.clear()
                        App.app.categories.addAll(it)
                    }
                }

                // Errors are absorbed by returning true without notifying the view, and every
                // lookup below uses the same pattern.
                override fun error(e: Throwable): Boolean {
                    return true
                }

                override fun operationError(t: BaseData<ArrayList<StaticData>>, status: Int, message: String): Boolean {
                    return true
                }
            })

        ApiUtils.getApi().getStatic("reasonable_price").compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<ArrayList<StaticData>>>(view.mContext) {
                override fun success(t: BaseData<ArrayList<StaticData>>) {
                    t.data?.let {
                        App.app.price.clear()
                        App.app.price.addAll(it)
                    }
                }

                override fun error(e: Throwable): Boolean {
                    return true
                }

                override fun operationError(t: BaseData<ArrayList<StaticData>>, status: Int, message: String): Boolean {
                    return true
                }
            })

        ApiUtils.getApi().getStatic("qualification_category").compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<ArrayList<StaticData>>>(view.mContext) {
                override fun success(t: BaseData<ArrayList<StaticData>>) {
                    t.data?.let {
                        App.app.qualificationName.clear()
                        App.app.qualificationName.addAll(it)
                    }
                }

                override fun error(e: Throwable): Boolean {
                    return true
                }

                override fun operationError(t: BaseData<ArrayList<StaticData>>, status: Int, message: String): Boolean {
                    return true
                }
            })
        ApiUtils.getApi().getStatic("consulting_type").compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<ArrayList<StaticData>>>(view.mContext) {
                override fun success(t: BaseData<ArrayList<StaticData>>) {
                    t.data?.let {
                        App.app.consulting.clear()
                        App.app.consulting.addAll(it)
                    }
                }

                override fun error(e: Throwable): Boolean {
                    return true
                }

                override fun operationError(t: BaseData<ArrayList<StaticData>>, status: Int, message: String): Boolean {
                    return true
                }
            })
        ApiUtils.getApi().getCity().compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<ArrayList<City>>>(view.mContext) {
                override fun success(t: BaseData<ArrayList<City>>) {
                    t.data?.let {data ->
                        data.sortWith(kotlin.Comparator { p0, p1 -> p0.pinYin.compareTo(p1.pinYin) })
                        App.app.city.clear()
                        App.app.city.addAll(data)
                    }
                }

                override fun error(e: Throwable): Boolean {
                    return true
                }

                override fun operationError(t: BaseData<ArrayList<City>>, status: Int, message: String): Boolean {
                    return true
                }
            })
        //获取个人信息
        ApiUtils.getApi().getUserInfo().compose(getRequestTransformer())
                .subscribe(object : RespSubscriber<BaseData<UserInfo>>(view.mContext) {
                    override fun success(t: BaseData<UserInfo>) {
                        t.data?.let {
                            // User info is replaced as a whole, and a null payload leaves the
                            // previous App.app.userInfo in place.
                            App.app.userInfo = it
                        }
                    }

                    override fun error(e: Throwable): Boolean {
                        return true
                    }

                    override fun operationError(t: BaseData<UserInfo>, status: Int, message: String): Boolean {
                        return true
                    }
                })
    }

}

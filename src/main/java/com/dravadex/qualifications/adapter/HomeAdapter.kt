/*
 * Feeds a RecyclerView home screen made of mixed rows: a search header with notices, category
 * tiles, an image banner, and company or qualification listings. Each HomeData element's type
 * value picks a view holder in onCreateViewHolder and the matching bind call in onBindViewHolder,
 * which casts the element to its concrete data class. Search text, banner taps, notice taps and
 * search-type prompts are handed back through the constructor callbacks, while tile and listing
 * taps start activities directly. The search type chosen in the drop-down popup is kept in
 * searchType, and the header's EditText is kept in editText so clearFocus can reach it from
 * outside.
 */
package com.dravadex.qualifications.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.PopupWindow

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dravadex.qualifications.R
import com.dravadex.qualifications.ui.input.certificate.CertificateInputActivity
import com.dravadex.qualifications.ui.detail.qualification.QualificationDetailActivity
import com.dravadex.qualifications.ui.processing.QuickProcessingActivity
import com.dravadex.qualifications.ui.recruit.RecruitActivity
import com.dravadex.qualifications.ui.test.TestActivity
import com.dravadex.qualifications.ui.transaction.company.CompanyTransactionActivity
import com.dravadex.qualifications.ui.transaction.qualifications.QualificationsTransactionActivity
import com.dravadex.qualifications.ui.want.WantActivity
import com.dravadex.qualifications.ui.web.WebViewActivity
import com.dravadex.qualifications.utils.GlideImageLoader
import com.dravadex.qualifications.utils.PopManager
import com.dravadex.qualifications.utils.dp2px
import com.dravadex.qualifications.utils.show
import com.dravadex.qualifications.widget.DialogManager
import com.zq.common.constant.IConstants
import com.zq.common.entity.HomeBannerData
import com.zq.common.entity.HomeCompanyData
import com.zq.common.entity.HomeData
import com.zq.common.entity.HomeQualificationData
import com.zq.common.entity.HomeTypeData
import com.zq.common.entity.Notice
import com.zq.common.listener.NoDoubleClickListener
import com.zq.common.utils.ToastUtil

import kotlinx.android.synthetic.main.item_banner.view.*
import kotlinx.android.synthetic.main.item_home_bottom.view.*
import kotlinx.android.synthetic.main.item_home_top.view.*
import kotlinx.android.synthetic.main.item_home_type.view.*

class HomeAdapter(
    val context: Context,
    private val list: ArrayList<HomeData>,
    private val notice: ArrayList<Notice>,
    val onSearch: (Int, String) -> Unit,
    val bannerClick: (Int, Int) -> Unit,
    val chooseSearch: () -> Unit,
    val noticeClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Single local drawable shown when the banner data has no images, so the carousel is never
    // started with an empty image list.
    private val defBanner = arrayListOf(R.drawable.ic_banner)
    // Search category passed as the first argument of onSearch; it starts at 1 and is replaced by
    // whatever index the type popup reports.
    var searchType = 1
    // Created on the first tap of the type selector and reused afterwards, so its selection
    // callback stays bound to the header row that first created it.
    var pop: PopupWindow? = null
    // Set only when a header row is bound; clearFocus reads it, so calling clearFocus before any
    // header has been bound throws UninitializedPropertyAccessException.
    private lateinit var editText: EditText

    // The viewType comes from getItemViewType, that is HomeData.type; values 0 to 3 get their own
    // holders and any other value falls to the qualification holder, which shares item_home_bottom
    // with the company row.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        return when (viewType) {
            0 -> {
                TopViewHolder(inflater.inflate(R.layout.item_home_top, parent, false))
            }
            1 -> {
                TypeViewHolder(inflater.inflate(R.layout.item_home_type, parent, false))
            }
            2 -> {
                BannerViewHolder(inflater.inflate(R.layout.item_banner, parent, false))
            }
            3 -> {
                CompanyViewHolder(inflater.inflate(R.layout.item_home_bottom, parent, false))
            }
            else -> {
                QualificationHolder(inflater.inflate(R.layout.item_home_bottom, parent, false))
            }
        }
    }

    inner class TopViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindHolder() {
            // Rebinding the header overwrites this shared reference, so clearFocus targets the
            // most recently bound search field.
            editText = itemView.mSearch
            // Posted so it runs after the view is attached and laid out, dropping any focus the
            // field took during layout and then invoking chooseSearch.
            itemView.mSearch.post {
                itemView.mSearch.clearFocus()
                chooseSearch()
            }
            itemView.mSearchImg.setOnClickListener {
                // The trimmed text is checked first; blank or whitespace-only input shows a toast
                // and never reaches onSearch.
                val key = itemView.mSearch.text.toString().trim()
                if (TextUtils.isEmpty(key)) {
                    ToastUtil.showShort("请输入您想要搜索的内容")
                    return@setOnClickListener
                }
                onSearch(searchType, key)
            }
            // Only the keyboard's search action is consumed; returning false for other actions
            // leaves them to the default handling.
            itemView.mSearch.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val key = itemView.mSearch.text.toString().trim()
                    if (TextUtils.isEmpty(key)) {
                        ToastUtil.showShort("请输入您想要搜索的内容")
                        return@setOnEditorActionListener true
                    }
                    onSearch(searchType, key)
                    return@setOnEditorActionListener true
                }
                false
            }

            itemView.mSearchType.setOnClickListener(NoDoubleClickListener { v ->
                chooseSearch()
                itemView.mSearch.clearFocus()
                // The first tap builds the popup; picking an entry writes its label into the
                // selector, stores its index in searchType and dismisses the popup.
                if (pop == null) {
                    pop = PopManager.getType(context) { index, content ->
                        itemView.mSearchType.text = content
                        searchType = index
                        pop!!.dismiss()
                    }
                }
                // The negative vertical offset of 44 dp, converted through the adapter's dp2px,
                // shifts the popup upward from its usual position below the anchor.
                pop!!.showAsDropDown(v, 0, dp2px(-44))
            })

            initNotice()
        }

        private fun initNotice() {
            if (notice.isEmpty()) {
                // INVISIBLE rather than GONE keeps the notice area's space, so the header height
                // is the same with or without notices.
                itemView.mNoticeView.visibility = View.INVISIBLE
            } else {
                itemView.mNoticeView.visibility = View.VISIBLE
                // The shared notice list and the noticeClick callback are handed over before
                // setViews is called.
                itemView.mNoticeView.initViews(notice, noticeClick)
                itemView.mNoticeView.setViews()
            }

        }

    }

    inner class TypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // Runs once per holder. The cast requires the RecyclerView to use a GridLayoutManager,
            // otherwise it throws ClassCastException. Each tile is a quarter of the screen width,
            // e.g. a 1080 px wide screen gives 270 px per tile.
            val params: GridLayoutManager.LayoutParams =
                itemView.layoutParams as GridLayoutManager.LayoutParams
            params.width = context.resources.displayMetrics.widthPixels / 4
        }

        fun bindHolder(data: HomeTypeData) {
            itemView.mTypeIcon.setImageResource(data.icon)
            itemView.mTypeName.text = data.content
            itemView.setOnClickListener(NoDoubleClickListener {
                // Dispatch is on data.index, not on adapter position; indices with no branch, such
                // as 9 to 17, do nothing when tapped.
                when (data.index) {
                    0 -> {
                        //公司交易市场
                        show(context, CompanyTransactionActivity::class.java)
                    }
                    1 -> {
                        //资质交易市场
                        show(context, QualificationsTransactionActivity::class.java)
                    }
                    2 -> {
                        //全程托管（加急办）
                        show(context, QuickProcessingActivity::class.java)
                    }
                    3 -> {
                        //新证录入
                        show(context, CertificateInputActivity::class.java)
                    }
                    4 -> {
                        //人才招聘
                        show(context, RecruitActivity::class.java)
                    }
                    5 -> {
                        //周边企业
                        val intent = Intent(context, WebViewActivity::class.java)
                        intent.putExtra(IConstants.TYPE, data.index)
                        context.startActivity(intent)
                    }
                    6 -> {
                        //活动专区
                        val intent = Intent(context, WebViewActivity::class.java)
                        intent.putExtra(IConstants.TYPE, data.index)
                        context.startActivity(intent)
                    }
                    7 -> {
                        //市场需求
                        show(context, WantActivity::class.java)
                    }

                    8 -> {
                        //企业测试
                        show(context, TestActivity::class.java)
                    }
                    18 -> {
                        //行避风港
                        val intent = Intent(context, WebViewActivity::class.java)
                        intent.putExtra(IConstants.TYPE, data.index)
                        context.startActivity(intent)
                    }
                    19 -> {
                        //人才赋能
                        ToastUtil.showShort("暂未开放")
                    }
                }
            })
        }
    }

    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindHolder(data: HomeBannerData) {
            // The loader and images are set again on every bind, and start is called after
            // setImages so the carousel runs with the current list.
            itemView.banner.setImageLoader(GlideImageLoader())
            if (data.banners.isEmpty()) {
                itemView.banner.setImages(defBanner)
            } else {
                //处理图片链接
                itemView.banner.setImages(data.banners.map {
                    it.adImage
                })
            }
            itemView.banner.start()
            // While the default image is showing, position does not refer to any banner entry, so
            // taps are ignored; otherwise the tapped entry's adPlacement and adLink go to
            // bannerClick.
            itemView.banner.setOnBannerListener { position ->
                //用来判断是有是否有数据的,这里过滤掉
                if (!data.banners.isEmpty()) {
                    //在这里做相应
                    bannerClick(data.banners[position].adPlacement, data.banners[position].adLink)
                }
            }
        }
    }

    inner class CompanyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // Set once per holder, since recycled rows keep their paint: the original price is
            // drawn struck through and anti-aliased.
            itemView.bottomOldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }

        fun bindHolder(data: HomeCompanyData) {
            itemView.bottomName.text = data.companyName
            // The shared bottom layout is reused here: the industry, city and number slots carry
            // the company's industry name, area and info code.
            itemView.bottomIndustry.text = "行业：${data.industryName}"
            itemView.bottomCity.text = "所在城市：${data.areaName}"
            itemView.bottomEnterpriseNum.text = "企业编号：${data.infoCode}"
            itemView.bottomOldPrice.text = "原价：${data.costPrice}"
            // The discounted price is shown bare, converted with toString and without a label.
            itemView.bottomNewPrice.text = data.concePrice.toString()
            // Tapping a company row opens no detail screen; it only shows the call dialog from
            // DialogManager.
            itemView.setOnClickListener(NoDoubleClickListener {
                //弹框拨打电话
                DialogManager.showCall(context)
            })
        }
    }

    inner class QualificationHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            itemView.bottomOldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }

        fun bindHolder(data: HomeQualificationData) {
            itemView.bottomName.text = data.qualificationName
            // For qualifications the slot used for industry on company rows shows the certificate
            // level instead.
            itemView.bottomIndustry.text = "证书等级：${data.qualificationLevel}"
            itemView.bottomCity.text = "所在城市：${data.areaName}"
            itemView.bottomEnterpriseNum.text = "资质编号：${data.infoCode}"
            itemView.bottomOldPrice.text = "原价：${data.costPrice}"
            itemView.bottomNewPrice.text = data.concePrice.toString()
            // Opens QualificationDetailActivity with the row's id under the extra key "id",
            // started through the item view's own context rather than the adapter's.
            itemView.setOnClickListener(NoDoubleClickListener {
                //跳转详情
                val intent = Intent(itemView.context, QualificationDetailActivity::class.java)
                intent.putExtra("id",data.id)
                itemView.context.startActivity(intent)
            })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The branch is picked by calling getItemViewType again, and the element is cast to the
        // class matching that type, so an element whose class does not match its type throws
        // ClassCastException. The header branch passes no data because it reads notice and the
        // callbacks from the adapter.
        when (getItemViewType(position)) {
            0 -> {
                (holder as TopViewHolder).bindHolder()
            }
            1 -> {
                (holder as TypeViewHolder).bindHolder(list[position] as HomeTypeData)
            }
            2 -> {
                (holder as BannerViewHolder).bindHolder(list[position] as HomeBannerData)
            }
            3 -> {
                (holder as CompanyViewHolder).bindHolder(list[position] as HomeCompanyData)
            }
            4 -> {
                (holder as QualificationHolder).bindHolder(list[position] as HomeQualificationData)
            }
        }

    }

    // Every row, the header included, is one element of list, so the count is just its size.
    override fun getItemCount() = list.size
    // The element's own type field is the view type, so the order and types of the elements in
    // list fully decide the screen layout.
    override fun getItemViewType(position: Int) = list[position].type
    // Wraps the Context extension so the holders can call it with an Int.
    fun dp2px(dp: Int): Int = context.dp2px(dp.toFloat())

    // For callers outside the list: if the header's search field has focus, it drops the focus and
    // invokes chooseSearch; otherwise it does nothing.
    fun clearFocus() {
        if (editText.isFocused) {
            editText.clearFocus()
            chooseSearch()
        }
    }
}

/*
 * Builds the popup menus used to pick an industry category, a qualification name, a price range or
 * a search type, and hands each one to a caller callback instead of showing it. show looks for a
 * list cached on App.app for the given code. When that list is empty it calls getData, which
 * fetches the static dictionary for that code, refills the cache and only then builds the popup,
 * so the show callback can run later or not at all. Rows report a click through select as an Int
 * position, and both adapters add one fixed row after the data.
 */
package com.dravadex.qualifications.utils

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dravadex.qualifications.R
import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.App
import com.zq.common.base.BaseData
import com.zq.common.entity.StaticData
import com.zq.common.utils.ApiUtils

import io.reactivex.ObservableTransformer

object PopManager {

    fun show(context: Context,
             code: String,
             transformer: ObservableTransformer<BaseData<ArrayList<StaticData>>, BaseData<ArrayList<StaticData>>>,
             show: (PopupWindow) -> Unit,
             select: (Int) -> Unit) {
        // Codes other than these three match no branch, so neither show nor select is ever called.
        when (code) {
            "industry_category" -> {
                var categories = App.app.categories
                // Only an empty cache triggers a request. A non-empty cache is reused as it is and
                // never refreshed here.
                if (categories.isEmpty()) {
                    getData(context, code, transformer, show, select)
                } else {

                    // The 1 here and the 2 in the qualification branch choose which cached list
                    // getCategory reads.
                    show(getCategory(context, 1, select))
                }
            }
            "qualification_category" -> {
                var qualificationName = App.app.qualificationName
                if (qualificationName.isEmpty()) {
                    getData(context, code, transformer, show, select)
                } else {
                    show(getCategory(context, 2, select))
                }
            }
            "reasonable_price" -> {
                var price = App.app.price
                if (price.isEmpty()) {
                    getData(context, code, transformer, show, select)
                } else {
                    show(getPrice(context, select))
                }
            }
        }
    }

    fun getData(context: Context,
                code: String,
                transformer: ObservableTransformer<BaseData<ArrayList<StaticData>>, BaseData<ArrayList<StaticData>>>,
                show: (PopupWindow) -> Unit,
                select: (Int) -> Unit) {
        // The caller's transformer is composed in before subscribing, so the caller decides
        // threading and lifecycle for the request.
        ApiUtils.getApi().getStatic(code)
                .compose(transformer)
                .subscribe(object : RespSubscriber<BaseData<ArrayList<StaticData>>>(context) {
                    override fun success(t: BaseData<ArrayList<StaticData>>) {
                        var data = t.data
                        // When data is null, the cache stays as it was and show is not called, so
                        // the caller gets no popup.
                        if (data != null) {
                            // Any code that is neither the industry code nor the price code falls
                            // into the final branch and fills qualificationName.
                            if (code == "industry_category") {
                                // The list is cleared before addAll, so a repeated fetch replaces
                                // the entries rather than appending duplicates.
                                App.app.categories.clear()
                                App.app.categories.addAll(data)
                                show(getCategory(context, 1, select))
                            } else if (code == "reasonable_price") {
                                //合理价格
                                var price = App.app.price
                                price.clear()
                                price.addAll(data)
                                show(getPrice(context, select))
                            } else {
                                //资质名称
                                var qualificationName = App.app.qualificationName
                                qualificationName.clear()
                                qualificationName.addAll(data)
                                show(getCategory(context, 2, select))
                            }
                        }
                    }
                })
    }

    /**
     *@param type 1 行业类别，2 资质名称
     * */
    private fun getCategory(context: Context, type: Int, select: (Int) -> Unit): PopupWindow {
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_category, null)
        val width = context.dp2px(164f)
        val height = context.dp2px(197f)

        // The last argument, true, makes the popup focusable, so it takes focus while it is open.
        val popupWindow = PopupWindow(contentView, width, height, true)
        // Any type other than 1 reads qualificationName.
        val categorys = if (type == 1) App.app.categories else App.app.qualificationName

        contentView.findViewById<RecyclerView>(R.id.mCategoryList).layoutManager = LinearLayoutManager(context)
        contentView.findViewById<RecyclerView>(R.id.mCategoryList).adapter = CategoryAdapter(categorys, select)
        // The popup is returned without a background drawable, unlike the one built by getType.
        popupWindow.isTouchable = true
        // 可以设置是否有效，表示是否其他控件可以获取焦点及响应点击事件
        popupWindow.isOutsideTouchable = true
        return popupWindow

    }

    private fun getPrice(context: Context, select: (Int) -> Unit): PopupWindow {
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_price, null)


        val width = context.dp2px(134f)
        val height = context.dp2px(160f)
        val popupWindow = PopupWindow(contentView, width, height, true)

        contentView.findViewById<RecyclerView>(R.id.mPopList).layoutManager = LinearLayoutManager(context)
        contentView.findViewById<RecyclerView>(R.id.mPopList).adapter = PriceAdapter(App.app.price, select)
        popupWindow.isTouchable = true
        // 可以设置是否有效，表示是否其他控件可以获取焦点及响应点击事件
        popupWindow.isOutsideTouchable = true
        return popupWindow
    }

    fun getType(context: Context, select: (Int, String) -> Unit): PopupWindow {
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_search_type, null)
        // The size is the dp value times the density, cut to an Int. For example, at a density of
        // 2.0 the width is 180 px and the height is 268 px.
        val width = (90 * context.getWindowDensity()).toInt()
        val height = (134 * context.getWindowDensity()).toInt()
        val popupWindow = PopupWindow(contentView, width, height, true)

        // The three rows pass the fixed ids 1, 2 and 3 with their labels. Nothing here dismisses
        // the popup, so the caller must do that inside select.
        contentView.findViewById<TextView>(R.id.mSearchCompany).setOnClickListener {

            select.invoke(1, "查企业")
        }

        contentView.findViewById<TextView>(R.id.mSearchQualification).setOnClickListener {
            select.invoke(2, "查资质")

        }
        contentView.findViewById<TextView>(R.id.mSearchCertificate).setOnClickListener {

            select.invoke(3, "查证书")
        }
        popupWindow.isTouchable = true
        // 可以设置是否有效，表示是否其他控件可以获取焦点及响应点击事件
        popupWindow.isOutsideTouchable = true

        // On older Android releases, PopupWindow needs a background drawable before a touch
        // outside it can dismiss it.
        popupWindow.setBackgroundDrawable(BitmapDrawable(null, ""))

        return popupWindow

    }


    /**
     * Shows each price entry's dictValue and then one fixed label in the last row.
     */
    class PriceAdapter(private val list: List<StaticData>, val select: (Int) -> Unit) : RecyclerView.Adapter<PriceAdapter.PriceViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder {
            return PriceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pop_price, parent, false))
        }

        override fun getItemCount(): Int {
            // The extra row follows the data. With three prices, the count is 4: positions 0 to 2
            // are data and position 3 is the fixed label.
            return list.size + 1
        }

        override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
            // select receives the raw position, so the caller must treat position == list.size as
            // the extra row and not as an index into the list.
            holder.bindHolder(if (position == list.size) "不限" else list[position].dictValue, position)
        }

        inner class PriceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            fun bindHolder(content: String, position: Int) {
                itemView.findViewById<TextView>(R.id.tvPrice).text = content
                // The listener is set again on every bind, so a recycled view reports the position
                // it was last bound to.
                itemView.setOnClickListener {
                    select.invoke(position)
                }

            }
        }
    }


    /**
     * Works the same way as PriceAdapter, but over the category or qualification list and with its
     * own row layout.
     */
    class CategoryAdapter(private val list: ArrayList<StaticData>, val select: (Int) -> Unit) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            return CategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pop_actegory, parent, false))
        }

        override fun getItemCount(): Int {
            // As in PriceAdapter, this adds one row past the data. An empty cached list still
            // shows the fixed row at position 0.
            return list.size + 1
        }

        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {

            // Positions below list.size index straight into the list. The one position equal to
            // list.size shows the fixed label.
            holder.bindHolder(if (position == list.size) "不限" else list[position].dictValue, position)
        }


        inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            fun bindHolder(content: String, position: Int) {
                itemView.findViewById<TextView>(R.id.tvTag).text = content
                itemView.setOnClickListener {
                    // The position captured at bind time is passed unchanged to the select given
                    // to show or getData.
                    select.invoke(position)
                }

            }
        }
    }


}

/*
 * Shows a list of qualification entries loaded by the presenter, offers buttons that open the buy
 * and sell screens, and fades in the title bar and status bar backgrounds as the scroll view
 * moves. initObject sets up the window, creates the presenter, and binds the adapter to mList.
 * initData then asks the presenter for data, and loadSuccess replaces the contents of mList and
 * redraws the list. The adapter keeps the same list instance, so the entries are always changed in
 * place rather than the list being replaced.
 */
package com.dravadex.qualifications.ui.transaction.qualifications

import android.os.Build
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.QualificationsTransactionAdapter
import com.dravadex.qualifications.ui.input.qualifications.buy.BuyQualificationActivity
import com.dravadex.qualifications.ui.input.qualifications.sell.SellQualificationActivity
import com.dravadex.qualifications.utils.dp2px
import com.dravadex.qualifications.utils.show
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.entity.HomeQualificationData
import com.zq.common.listener.NoDoubleClickListener
import kotlinx.android.synthetic.main.activity_qualification_transaction.*

class QualificationsTransactionActivity :
    BaseViewImplActivity<QualificationsTransactionContract.Presenter>(), QualificationsTransactionContract.View {

    override fun getLayoutId() = R.layout.activity_qualification_transaction

    private lateinit var adapter: QualificationsTransactionAdapter
    // The adapter holds this same instance, so it must be cleared and refilled, never reassigned,
    // or the adapter would keep showing stale rows.
    private val mList = ArrayList<HomeQualificationData>()



    override fun initObject() {

        // From Lollipop on, content is laid out under a transparent status bar so the top image
        // shows through. On KitKat only the translucent navigation flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )
        }

        // This must run before initData, because initData throws when no presenter has been set.
        setPresenter(QualificationsTransactionPresenter(this))

        mQualificationTransactionList.layoutManager = LinearLayoutManager(this)
        adapter = QualificationsTransactionAdapter(mList)
        mQualificationTransactionList.adapter = adapter
    }

    override fun initData() {
        // Throws NullPointerException if initObject did not set a presenter.
        mPresenter?.getData() ?: throw NullPointerException()
    }

    override fun initListener() {

        mBuyQualification.setOnClickListener(NoDoubleClickListener {
            show(this, BuyQualificationActivity::class.java)
        })

        mSellQualification.setOnClickListener(NoDoubleClickListener {
            show(this, SellQualificationActivity::class.java)
        })


        mQualificationScroll.setOnScrollChangeListener(object : View.OnScrollChangeListener {
            override fun onScrollChange(
                v: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                //对应图片高度
                val maxScroll = mTopBg.height - this@QualificationsTransactionActivity.dp2px(64f)
                //alpha范围为0~255,透明到不透明
                val scalePosition = (1 - scrollY * 2f / maxScroll)
                // The alpha is 0 until scrollY reaches half of maxScroll and then rises linearly
                // to 255 at maxScroll. For example, with maxScroll 400, scrollY 200 gives
                // scalePosition 0 and alpha 0, 300 gives -0.5 and alpha 127, and 500 gives -1.5,
                // which is clamped to 255.
                var alpha: Float
                if (scalePosition > 0) {
                    alpha = 0f
                } else if (Math.abs(scalePosition) > 1) {
                    alpha = 255f
                } else {
                    alpha = Math.abs(scalePosition) * 255
                }
                Log.e("testAlpha",alpha.toString())
                //根据滑动距离设置标题栏和状态栏背景的透明度
                mTitleBar.setBackgroundColor(Color.argb(alpha.toInt(), 50, 197, 255))
                // The status bar strip gets the same colour and alpha as the title bar, so the two
                // read as one band.
                mStateBar.setBackgroundColor(Color.argb(alpha.toInt(), 50, 197, 255))



            }
        })
    }

    // Each call replaces the whole list with the new data rather than appending, then does a full
    // adapter refresh.
    override fun loadSuccess(data: ArrayList<HomeQualificationData>) {
        if (!mList.isEmpty()){
            mList.clear()
        }
        mList.addAll(data)
        adapter.notifyDataSetChanged()

    }


}

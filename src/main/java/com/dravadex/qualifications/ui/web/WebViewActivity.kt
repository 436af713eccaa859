/*
 * Shows a page in an X5WebView whose title and address depend on the integer TYPE extra. The
 * presenter is attached before anything loads, and its loadSuccess callback replaces the current
 * page with raw HTML text.
 */
package com.dravadex.qualifications.ui.web

import com.dravadex.qualifications.R
import com.dravadex.qualifications.widget.X5WebView
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.constant.IConstants

class WebViewActivity : BaseViewImplActivity<WebContract.Presenter>(),WebContract.View{
    private val agree : String = "http://www.webhost.example/app/index.html"
    private val service : String = "http://www.webhost.example/#/template/index?id="
    override fun initObject() {
        setPresenter(WebPresenter(this))

        // A missing extra falls back to 0, which selects the agreement page.
        var type : Int = intent.getIntExtra(IConstants.TYPE,0)

        // Types without a branch keep the default title but still load a service URL built from
        // their number.
        when(type){
            0 -> {
                setTitleText("用户协议")
            }
            5 -> {
                setTitleText("公司介绍")
            }
            6 -> {
                setTitleText("资质标准")
            }
            7 -> {
                setTitleText("服务说明")
            }
            8 -> {
                setTitleText("快速回答")
            }
            9 -> {
                setTitleText("功能反馈")
            }
            10 -> {
                setTitleText("关于资质代办App")
            }
            18 -> {
              setTitleText("企业联盟")
            }

        }

        // Type 0 loads the fixed agreement address, and any other type is appended as the id; for
        // example, 7 gives the service template URL ending in id=7.
        findViewById<X5WebView>(R.id.mWebView).loadUrl(if (type == 0) agree else "$service$type")
    }

    override fun loadSuccess(html: String) {
        // The HTML is loaded as inline data rather than fetched, so it shows whatever text the
        // presenter produced.
        findViewById<X5WebView>(R.id.mWebView).loadDataWithBaseURL(null,html, "text/html", "UTF-8",null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activty_web
    }
}

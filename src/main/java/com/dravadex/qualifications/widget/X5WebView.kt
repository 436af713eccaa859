/*
 * A WebView with JavaScript enabled and a default WebViewClient, so links that are followed load
 * inside this view instead of being handed to another app.
 */
package com.dravadex.qualifications.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * 开启 JavaScript，页面在本 WebView 内打开
 */
class X5WebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    init {
        settings.javaScriptEnabled = true
        webViewClient = WebViewClient()
    }
}

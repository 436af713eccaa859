/*
 * Builds a single Retrofit Api lazily, with Gson conversion, RxJava2 call adapters and an OkHttp
 * interceptor that adds authorisation; getApi returns that same instance.
 */
package com.zq.common.utils

import com.zq.common.App
import com.zq.common.base.Api
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiUtils {

    /**
     * Built on first use; the base URL comes from the system property "api.base.url".
     */
    @get:JvmName("api")
    val api: Api by lazy {
        // The token is read on every request, so signing in or out takes effect without rebuilding
        // the client. With an empty token the request goes out unchanged; otherwise a Blade-Auth
        // bearer header is added.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = App.app.token
            chain.proceed(
                if (token.isEmpty()) chain.request()
                else chain.request().newBuilder().header("Blade-Auth", "bearer $token").build()
            )
        }.build()
        Retrofit.Builder()
            .baseUrl(System.getProperty("api.base.url", "http://localhost:8080/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(Api::class.java)
    }

    fun getApi(): Api = api
}

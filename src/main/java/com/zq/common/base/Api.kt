/*
 * Declares the Retrofit contract for the app's backend and the WeChat login service; Retrofit
 * builds the implementation, and each method becomes one HTTP call that an RxJava Observable makes
 * when subscribed. Backend replies come wrapped in BaseData, while the two WeChat calls use
 * absolute URLs and decode bare token and profile objects. Relative paths resolve against the base
 * URL the Retrofit instance is built with. WeChat sign-in runs in order: getWxToken exchanges an
 * authorization code, getWxInfo needs the access token and openid from that exchange, then wxLogin
 * or bindPhone logs the user in.
 */
package com.zq.common.base

import com.zq.common.entity.AnswerData
import com.zq.common.entity.AnswerHisData
import com.zq.common.entity.AnswerResulyData
import com.zq.common.entity.Banner
import com.zq.common.entity.CertificateInputBody
import com.zq.common.entity.City
import com.zq.common.entity.CollectTotalData
import com.zq.common.entity.CompanyData
import com.zq.common.entity.HomeBottomData
import com.zq.common.entity.HomeCompanyData
import com.zq.common.entity.HomeQualificationData
import com.zq.common.entity.ImgInfo
import com.zq.common.entity.Notice
import com.zq.common.entity.ProcessingBody
import com.zq.common.entity.QualificationData
import com.zq.common.entity.Records
import com.zq.common.entity.StaticData
import com.zq.common.entity.TestHisData
import com.zq.common.entity.TestRecord
import com.zq.common.entity.User
import com.zq.common.entity.UserInfo
import com.zq.common.entity.WantData
import com.zq.common.entity.WeChartInfo
import com.zq.common.entity.WeChartToken
import com.zq.common.entity.WebData

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface Api {
    // Passwords travel in the form body of a POST, never in the URL.
    @FormUrlEncoded
    @POST("blade-user/register")
    fun register(
        @Query("phone") phone: String,
        @Field("password") password: String,
        @Query("smsCode") smsCode: String
    ): Observable<BaseData<Any?>>

    /**
     * Only query parameters are sent; typeCode is passed through unchanged.
     */
    @GET("blade-user/sendSmsCode")
    fun getCode(@Query("mobile") phone: String, @Query("typeCode") typeCode: Int): Observable<BaseData<Any?>>

    /**
     * The caller builds the RequestBody, so its encoding and content type are sent as given; the
     * declared type allows a success wrapper whose User is null.
     */
    @POST("blade-auth/app/token")
    fun login(
        @Body body: RequestBody
    ): Observable<BaseData<User?>>

    /**
     * Same request shape as register, but it targets the password-update endpoint.
     */
    @FormUrlEncoded
    @POST("blade-user/updatePassword")
    fun forgetPsw(
        @Query("phone") phone: String,
        @Field("password") password: String,
        @Query("smsCode") smsCode: String
    ): Observable<BaseData<Any?>>

    @GET("blade-user/info")
    fun getUserInfo(): Observable<BaseData<UserInfo>>

    @POST("blade-user/update")
    fun updateUserInfo(
        @Body body: RequestBody
    ): Observable<BaseData<Any?>>

    @GET("blade-platform/areainfo/cityList")
    fun getCity(): Observable<BaseData<ArrayList<City>>>

    /**
     * The Doubles go into the query through their string form, e.g. lat=31.2&lng=121.5.
     */
    @GET("blade-platform/areainfo/cityByGps")
    fun getCurrentCity(@Query("lat") lat: Double, @Query("lng") lng: Double): Observable<BaseData<City>>


    @GET("blade-platform/qualificationtransferinfo/app/discounts")
    fun getQualificationAuction(): Observable<BaseData<ArrayList<HomeQualificationData>>>

    @GET("blade-platform/adinfo/app/companyTransfer/discounts")
    fun getCompanyAuction(): Observable<BaseData<ArrayList<HomeCompanyData>>>

    @GET("blade-platform/adinfo/app/discounts")
    fun getHomeAuction(): Observable<BaseData<HomeBottomData>>

    @GET("blade-platform/adinfo/app/list/online")
    fun getBanner(): Observable<BaseData<ArrayList<Banner>>>

    @GET("blade-desk/notice/list")
    fun getNotice(): Observable<BaseData<Records<Notice>>>

    fun collectList()

    /**
     * Retrofit leaves out a Query whose value is null, so getWant(2) requests current=2&size=10
     * with no createUser.
     */
    @GET("blade-platform/buyinginfo/app/page")
    fun getWant(@Query("current") currentPage: Int, @Query("createUser") id: Int?=null,@Query("size") size: Int=10): Observable<BaseData<Records<WantData>>>

    /**
     * A MultipartBody.Part carries its own form name, so Part takes no name here and the caller
     * must set one when building the part.
     */
    @Multipart
    @POST("blade-resource/minio/endpoint/createObject/getObject/qualification")
    fun uploadImage(@Part multipartBody: MultipartBody.Part): Observable<BaseData<ImgInfo>>

    @POST("blade-platform/buyinginfo/app/save")
    fun addBuyingInfo(@Body body: RequestBody): Observable<BaseData<Any>>

    /**
     * ids is sent as one query string exactly as the caller formats it.
     */
    @POST("blade-platform/buyinginfo/app/remove")
    fun removeWant(@Query("ids") ids: String): Observable<BaseData<Any>>

    @POST("blade-platform/qualificationtransferinfo/app/save")
    fun addQualification(@Body body: RequestBody): Observable<BaseData<Any>>

    @POST("blade-platform/qualificationtransferinfo/app/detail")
    fun qualificationDesc(@Query("id") id: String): Observable<BaseData<QualificationData?>>

    @GET("blade-platform/qualificationtransferinfo/app/list/personal")
    fun getMyQualification(): Observable<BaseData<ArrayList<QualificationData>>>

    @POST("blade-platform/qualificationtransferinfo/remove")
    fun deleteQualification(@Query("ids") ids: String): Observable<BaseData<Any>>

    @GET("blade-platform/membercertificateinfo/getMy")
    fun getCertificate(): Observable<BaseData<ArrayList<CertificateInputBody>>>

    /**
     * This remove call takes an Int, not the String that the other remove calls take.
     */
    @POST("blade-platform/membercertificateinfo/remove")
    fun deleteCertificate(@Query("ids") ids: Int): Observable<BaseData<Any>>

    @POST("blade-platform/membercertificateinfo/save")
    fun addCertificate(@Body body: RequestBody): Observable<BaseData<Any>>

    @POST("blade-platform/membercertificateinfo/update")
    fun updateCertificate(@Body body: RequestBody): Observable<BaseData<Any>>

    @GET("blade-platform/qualificationagencyinfo/app/list/personal")
    fun getProcessing(): Observable<BaseData<ArrayList<ProcessingBody>>>

    @POST("blade-platform/qualificationagencyinfo/remove")
    fun deleteProcessing(@Query("ids") ids: String): Observable<BaseData<Any>>

    @POST("blade-platform/qualificationagencyinfo/submit")
    fun processing(@Body body: RequestBody): Observable<BaseData<Any>>

    @POST("blade-platform/qualificationtransferinfo/submit")
    fun submitQualification(@Body body: RequestBody): Observable<BaseData<Any>>

    @GET("blade-system/dict/dictionary")
    fun getStatic(@Query("code") code: String): Observable<BaseData<ArrayList<StaticData>>>

    /**
     * The filter goes in the POST body, and the reply is a paged Records wrapper.
     */
    @POST("blade-platform/qualificationtransferinfo/app/list")
    fun getQualification(@Body body: RequestBody): Observable<BaseData<Records<QualificationData>>>

    /**
     * status is sent as 3 unless the caller passes another value; professionalTitle is non-null,
     * so it is always present in the query.
     */
    @GET("blade-platform/membercertificateinfo/page")
    fun getRecruit(
        @Query("current") currentPager: Int, @Query("professionalTitle") professionalTitle: String,
        @Query("status") status: Int = 3
    ): Observable<BaseData<Records<CertificateInputBody>>>

    /**
     * The lookup key goes in the POST body, and a success wrapper may still hold a null
     * certificate.
     */
    @POST("blade-platform/membercertificateinfo/detail")
    fun getRecruitDetail(@Body body: RequestBody): Observable<BaseData<CertificateInputBody?>>

    /**
     * Same endpoint as addCollect; this declaration decodes the reply data as a String.
     */
    @POST("blade-platform/favoritesinfo/save")
    fun collection(@Body body: RequestBody): Observable<BaseData<String>>

    @GET("blade-platform/favoritesinfo/app/favoritescount")
    fun getCollection(): Observable<BaseData<CollectTotalData>>

    @GET("blade-platform/examinfo/app/page")
    fun getTest(@Query("current") current: Int, @Query("status")status: Int?=null,@Query("size") size: Int=10): Observable<BaseData<Records<TestRecord>>>

    @GET("blade-platform/contentinfo/detailForSectionId")
    fun getWeb(@Query("sectionId")id: Int): Observable<BaseData<WebData?>>

    /**
     * Null id, industryCategory, areaId and reasonablePrice are left out of the query, but
     * companyName is always sent, so getCompany(1, null, "", null, null, null) sends
     * current=1&companyName=.
     */
    @GET("blade-platform/companytransferinfo/pageByStatus")
    fun getCompany(
        @Query("current") currentPager: Int,
        @Query("id")id: Int?,
        @Query("companyName") companyName: String,
        @Query("industryCategory") industryCategory: Int?,
        @Query("areaId") areaId: Int?,
        @Query("reasonablePrice") reasonablePrice: Int?
    ): Observable<BaseData<Records<CompanyData>>>

    @POST("blade-platform/companytransferinfo/app/detail")
    fun getCompanyDesc(@Query("id") id: Int): Observable<BaseData<CompanyData>>

    @POST("blade-platform/companyacquisitioninfo/app/save")
    fun buyCompany(@Body body: RequestBody): Observable<BaseData<Any>>

    @POST("blade-platform/companytransferinfo/app/save")
    fun sellCompany(@Body body: RequestBody): Observable<BaseData<Any>>

    @GET("blade-platform/companytransferinfo/listByUser")
    fun getMyCompany(): Observable<BaseData<ArrayList<CompanyData>>>

    @POST("blade-platform/companytransferinfo/remove")
    fun deleteMyCompany(@Query("ids") ids: String): Observable<BaseData<Any>>

    @POST("blade-platform/companytransferinfo/update")
    fun updateCompany(@Body body: RequestBody): Observable<BaseData<Any>>

    @POST("blade-user/app/update-password")
    fun updatePsw(@Body body: RequestBody): Observable<BaseData<Any>>

    /**
     * A leading slash makes Retrofit resolve against the host root and drop any path in the base
     * URL. This overload has no default objType, so a call with no arguments goes to the count
     * endpoint above.
     */
    @GET("/blade-platform/favoritesinfo/app/page")
    fun getCollection(@Query("page")page: Int=1,@Query("size")size: Int=10, @Query("objType")objType: Int) : Observable<BaseData<Records<CertificateInputBody>>>

    /**
     * Which element type the page decodes into depends only on the method called, so the objType
     * sent must select records shaped like CompanyData.
     */
    @GET("/blade-platform/favoritesinfo/app/page")
    fun getCollectionCompany(@Query("page")page: Int=1,@Query("size")size: Int=10, @Query("objType")objType: Int=2) : Observable<BaseData<Records<CompanyData>>>

    /**
     * Shares the endpoint and default objType with getCollectionCompany but decodes
     * QualificationData, so callers must pass the objType that returns that shape.
     */
    @GET("/blade-platform/favoritesinfo/app/page")
    fun getCollectionQuali(@Query("page")page: Int=1,@Query("size")size: Int=10, @Query("objType")objType: Int=2) : Observable<BaseData<Records<QualificationData>>>


    /**
     * Same endpoint as collection; the reply data is left untyped here.
     */
    @POST("blade-platform/favoritesinfo/save")
    fun addCollect(@Body body: RequestBody): Observable<BaseData<Any>>


    /**
     * closeCollect and deleteCollection hit the same endpoint; this one sends ids as a
     * preformatted string.
     */
    @POST("blade-platform/favoritesinfo/remove")
    fun closeCollect(@Query("ids")ids: String): Observable<BaseData<Any>>


    /**
     * A null ids leaves the parameter out of the request entirely.
     */
    @POST("blade-platform/favoritesinfo/remove")
    fun deleteCollection(@Query("ids")ids: Int?): Observable<BaseData<Any>>

    /**
     * Root-relative like the favourites pages; size defaults to 10 per page.
     */
    @GET("/blade-platform/records/app/page")
    fun testHis(@Query("current")current: Int,@Query("size")size: Int=10) : Observable<BaseData<TestHisData>>

    @GET("blade-platform/testpaper/app/previewing")
    fun answer(@Query("testPaperId")id: Int) : Observable<BaseData<AnswerData>>

    /**
     * The answer sheet goes in the POST body, and the graded result comes back as
     * AnswerResulyData.
     */
    @POST("blade-platform/records/app/exams")
    fun subanswer(@Body body: RequestBody): Observable<BaseData<AnswerResulyData>>

    @GET("/blade-platform/records/app/detail")
    fun answerHis(@Query("recordId")  id: Int): Observable<BaseData<AnswerHisData>>


    @POST("blade-auth/app/token/smsLogin")
    fun smsCodeLogin(@Body body: RequestBody): Observable<BaseData<User?>>

    /**
     * The absolute URL overrides the base URL, and the reply is decoded directly because WeChat
     * does not use the BaseData wrapper. The authorization code is exchanged under the standard
     * OAuth2 authorization_code grant.
     */
    @POST("https://api.weixin.qq.com/sns/oauth2/access_token")
    fun getWxToken(@Query("code") code: String,
                   @Query("appid")appid:String="YOUR_WECHAT_APP_ID",
                   @Query("secret")secret:String="YOUR_WECHAT_APP_SECRET",
                   @Query("grant_type")grant_type:String="authorization_code") : Observable<WeChartToken>

    /**
     * Both arguments come from the token returned by getWxToken, so this call must follow it.
     */
    @GET("https://api.weixin.qq.com/sns/userinfo")
    fun getWxInfo(@Query("access_token") token: String,
                  @Query("openid") openid:String) : Observable<WeChartInfo>

    /**
     * The caller builds the body from the WeChat identity obtained above.
     */
    @POST("blade-auth/app/token/socialLogin")
    fun wxLogin(@Body body: RequestBody): Observable<BaseData<User?>>

    /**
     * Links a WeChat identity to a phone number. Every value except password goes in the query;
     * the default password keeps the form's required field present when the caller supplies none.
     */
    @FormUrlEncoded
    @POST("/blade-user/register/socialRegister")
    fun bindPhone(
        @Query("phone") phone: String,
        @Query("smsCode") smsCode: String,
        @Query("openid") openid: String,
        @Query("nickname") nickname: String,
        @Query("avatar") avatar: String,
        @Query("gender") gender: String,
        @Field("password") password: String=""
    ): Observable<BaseData<User?>>

    /**
     * Like the other save calls, the caller builds the RequestBody, and the reply data is left
     * untyped.
     */
    @POST("blade-platform/qualificationacquisitioninfo/app/save")
    fun buyQualification(@Body body: RequestBody): Observable<BaseData<Any>>
}

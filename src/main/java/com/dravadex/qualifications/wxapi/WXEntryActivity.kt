/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent both pass the incoming intent to the
 * IWXAPI, which calls onResp with the result. A successful share or login becomes an EventBus
 * event for other screens, and the activity finishes after each response. Separate helpers
 * exchange a login code for an access token over HTTP and then fetch the user profile, storing the
 * raw JSON in SharedPreferences; the OkHttp callbacks run on background threads.
 */
package com.dravadex.qualifications.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zq.common.entity.WeChartLogin
import com.zq.common.entity.WeChartShare
import com.zq.common.utils.ToastUtil
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    /**
     * Stays null until onCreate creates and registers it; while it is null, the safe call in
     * handleIntent does nothing.
     */
    private var msgApi: IWXAPI?=null
    companion object {
        private const val TAG="WXEntryActivity"
    }

    //重写父类方法
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        msgApi!!.registerApp("YOUR_WX_APP_ID")
        //隐藏状态栏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        //handleIntent方法处理结果
        // msgApi is already set here, so the safe call in handleIntent passes this intent to onReq
        // or onResp.
        handleIntent(intent)
    }

    private fun handleIntent(paramIntent: Intent) {
        //handleIntent方法处理结果
        msgApi?.handleIntent(paramIntent, this)
    }

    //重写父类方法
    override fun onNewIntent(intent: Intent) {
        // setIntent makes getIntent return this newer intent instead of the one from launch.
        super.onNewIntent(intent)
        //如果已经启动了该微信入口Activity界面，之后从微信返回应用时，会执行该方法
        //而不会执行onCreate方法
        setIntent(intent)
        //handleIntent方法处理结果
        handleIntent(intent)
    }

    //微信的回调结果
    override fun onResp(resp: BaseResp) {
        // Non-OK codes, such as a cancelled or denied request, post no event, but the activity
        // still closes below.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.type) {
                ToastUtil.showLong("分享成功")
                EventBus.getDefault().post(WeChartShare())
            } else {
                // Any successful response that is not a send-message one is treated as a login, so
                // the cast expects a SendAuth.Resp carrying the authorization code.
                val code = (resp as SendAuth.Resp).code
                EventBus.getDefault().post(WeChartLogin(code))
            }


        }
        // Runs for every response, successful or not, so the activity closes after each one.
        finish()
    }

    /**
     * Requests sent from WeChat to the app are ignored.
     */
    override fun onReq(baseReq: BaseReq) {
    }

    //    https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code
    //第二步通过code获取access_token
    private fun getAccessToken(code: String) {
        // Builds the token-exchange URL from the app id, the app secret and the login code, with
        // grant_type fixed to authorization_code.
        val stringBuffer = StringBuffer()
        stringBuffer.append("https://api.weixin.qq.com/sns/oauth2/access_token")
        stringBuffer.append("?appid=")
        stringBuffer.append("YOUR_WX_LOGIN_APP_ID")
        stringBuffer.append("&secret=")
        stringBuffer.append("YOUR_WX_APP_SECRET")
        stringBuffer.append("&code=")
        stringBuffer.append(code)
        stringBuffer.append("&grant_type=authorization_code")
        val url = stringBuffer.toString()
        Log.d("urlurl", "https://api.weixin.qq.com/sns/oauth2/access_token")
        val client = OkHttpClient()
        val request = Request.Builder()
                .url(url)
                .get()
                .build()
        val call = client.newCall(request)
        call.enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d("fan12", "onFailure: ")
            }

            override fun onResponse(call: Call, response: Response) {
                // A missing body yields the text "null", which makes JSONObject throw and leaves
                // both values null.
                val string = response.body()?.string().toString()
                Log.d("fan12", "onResponse: ")
                var access_token: String? = null
                var openid: String? = null
                try {
                    val jsonObject = JSONObject(string)
                    access_token = jsonObject.getString("access_token")
                    // The inner try keeps a parsed access_token even when openid is absent.
                    try {
                        openid = jsonObject.getString("openid")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Called whether or not parsing succeeded; a null value is put into the next URL
                // as the text null.
                getUserInfo(access_token, openid)
            }
        })
    }

    // https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID
    //第三步获取用户信息(第二步并不是最后一步，微信读取信息需要第三步)
    private fun getUserInfo(access_token: String?, openid: String?) {
        val url = "https://api.weixin.qq.com/sns/userinfo?access_token=$access_token&openid=$openid"
        val client = OkHttpClient()
        //构造Request
        val request = Request.Builder()
                .url(url)
                .get()
                .build()
        //将Request封装为Call
        val call = client.newCall(request)
        //执行Call
        call.enqueue(object : okhttp3.Callback {
            // Failures are only logged, so nothing is stored and the activity stays open.
            override fun onFailure(call: Call, e: IOException) {
                Log.d("fan12", "onFailure: ")
            }

            override fun onResponse(call: Call, response: Response) {
                val responseInfo = response.body()!!.string()
                Log.d("fan123", "onResponse: $responseInfo")
                // The whole userinfo JSON is saved unparsed under responseInfo in the private
                // userInfo preferences; commit writes it synchronously before the activity
                // finishes.
                val sp = this@WXEntryActivity.getSharedPreferences("userInfo", MODE_PRIVATE)
                val edit = sp.edit()
                edit.putString("responseInfo", responseInfo)
                edit.commit()
                finish()
            }
        })
    }

}

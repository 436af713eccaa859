/*
 * Shows the user's avatar, nickname, phone, sex and email from the shared App.app.userInfo and
 * lets the user edit them. Tapping a row opens another screen for a result, and onActivityResult
 * writes the returned value straight into App.app.userInfo and the row. A picked avatar is
 * uploaded first, and its server path is stored only when the upload succeeds. Nothing is saved to
 * the server until the confirm menu sends the whole edited userInfo; the screen then closes with
 * RESULT_OK.
 */
package com.dravadex.qualifications.ui.info

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dravadex.qualifications.R
import com.dravadex.qualifications.utils.selectImg
import com.zq.common.App
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.constant.IConstants
import com.zq.common.listener.NoDoubleClickListener
import com.zq.common.utils.load
import kotlinx.android.synthetic.main.activity_set_info.*

/**
 *  @desc   : 设置
 */
class SetInfoActivity : BaseViewImplActivity<SetInfoContract.Presenter>(), SetInfoContract.View {

    /**
     * 本地图片地址
     */
    private var localImg = ""

    // The presenter must be set here, because the confirm callback dereferences mPresenter with
    // !!.
    override fun initObject() {
        setPresenter(SetInfoPresenter(this))
        titleId = R.string.setting
        // Confirm sends the shared userInfo object that the result handlers below have already
        // changed in place, so this is the only point where the text edits are saved.
        setMenuId(R.string.confirm) {
            mPresenter!!.updateInfo(App.app.userInfo)
        }
    }

    override fun initData() {
        App.app.userInfo.let {
            // Uses the default avatar when the stored avatar is null or empty, since
            // TextUtils.isEmpty treats both alike.
            mInfoHead.load(if (TextUtils.isEmpty(it.avatar)) IConstants.avatar else it.avatar)
            mInfoNickname.setItemContent(it.name)
            mInfoPhone.setItemContent(it.account)
            mInfoSex.setItemContent(it.sexName)
            mInfoMailbox.setItemContent(it.email)
        }
    }

    override fun initListener() {
        // 选择头像
        mInfoHead.setOnClickListener(NoDoubleClickListener {
            selectImg(this)
        })
        // 修改昵称
        mInfoNickname.setOnClickListener(NoDoubleClickListener {
            // Each editor receives the row's current text. Request codes 1, 2 and 3 must match the
            // branches in onActivityResult.
            startActivityForResult(
                Intent(this, EditInfoActivity::class.java).putExtra(
                    IConstants.DATA, mInfoNickname.getContent()
                ), 1
            )
        })
        // 修改邮箱
        mInfoMailbox.setOnClickListener(NoDoubleClickListener {
            startActivityForResult(
                Intent(this, EditInfoActivity::class.java).putExtra(
                    IConstants.DATA, mInfoMailbox.getContent()
                ), 2
            )
        })
        // 修改性别
        mInfoSex.setOnClickListener(NoDoubleClickListener {
            // The sex screen gets its current value under IConstants.SEX, but its reply is read
            // from IConstants.DATA like the other editors.
            startActivityForResult(
                Intent(this, SelectInfoActivity::class.java).putExtra(
                    IConstants.SEX, mInfoSex.getContent()
                ), 3
            )
        })
    }


    // Called after updateInfo succeeds; RESULT_OK tells the opening screen that the profile
    // changed.
    override fun success() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    // img is the path returned by the upload, so the avatar that is shown and later sent by
    // confirm is the remote path, not localImg.
    override fun success(img: String) {
        App.app.userInfo.avatar = img
        mInfoHead.load(img)
    }

    /**
     * 在组件之间跳转时，onActivityResult 方法使发送方获取反馈结果
     * 在其他业务逻辑中，也可以将此方法用于发送方和接收方之间进行通信
     * @param requestCode 请求码：1 昵称 2 邮箱 3 性别 101 头像
     * @param resultCode 结果码：-1
     * @param data intent 一般用于传递字符串的一个或多个数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent skips all handling. A missing string extra becomes an empty string, so for
        // codes 1 and 2 it would clear the field.
        if (data != null) {
            val result = data.getStringExtra(IConstants.DATA) ?: ""
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    // 昵称
                    1 -> {
                        App.app.userInfo.name = result
                        mInfoNickname.setItemContent(result)
                    }
                    // 邮箱
                    2 -> {
                        App.app.userInfo.email = result
                        mInfoMailbox.setItemContent(result)
                    }
                    // 性别
                    3 -> {
                        // Only a value equal to IConstants.male gives sex 1; any other value,
                        // including an empty one, gives 2.
                        App.app.userInfo.sexName = result
                        if (result == IConstants.male) {
                            App.app.userInfo.sex = 1
                        } else {
                            App.app.userInfo.sex = 2
                        }
                        mInfoSex.setItemContent(result)
                    }
                    // 头像
                    101 -> {
                        // The avatar reply carries EasyPhotos photo objects instead of a string.
                        // Only the first photo's local path is uploaded, and the avatar itself
                        // changes later in success(img).
                        val resultPhotos: ArrayList<Photo> =
                            data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS)!!
                        localImg = resultPhotos[0].path
                        mPresenter!!.uploadImg(localImg)
                    }
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_set_info
}

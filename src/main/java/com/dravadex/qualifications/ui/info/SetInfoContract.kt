/*
 * Pairs the settings screen with its presenter: the view asks for a profile save or an avatar
 * upload by file path, and hears back through the two success overloads.
 */
package com.dravadex.qualifications.ui.info

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.UserInfo

interface SetInfoContract {
    interface View : BaseView<Presenter> {
        /**
         * 成功
         */
        fun success()

        /**
         * 上传头像成功
         */
        fun success(img:String)
    }

    interface Presenter : BasePresenter {
        /**
         * 修改用户信息
         * @param[userInfo] 新的用户信息
         */
        fun updateInfo(userInfo: UserInfo)

        /**
         * 上传图片
         */
        fun uploadImg(headImage: String)
    }
}

/*
 * Turns one network response into calls on a caller-supplied CustomHandler, and shows toasts for
 * any case the handler leaves unhandled. onNext reads the BaseData status code to choose between
 * success, logout and operationError. onError lets the handler try first, then picks a message by
 * exception type. Every entry point ends by releasing the handler, so one instance serves a single
 * response.
 */
package com.dravadex.qualifications.base;

import android.content.Context;
import android.content.Intent;

import com.dravadex.qualifications.R;
import com.dravadex.qualifications.ui.login.type.LoginTypeActivity;
import com.zq.common.base.BaseData;
import com.zq.common.entity.User;
import com.zq.common.utils.ToastUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class RespHandler<T> {

    private static final int SUCCESS_STATUS = 200;
    /**
     * Status 401 never reaches the handler: onNext logs the user out and opens the login-type
     * screen instead.
     */
    private static final int TIMEOUT = 401;

    /**
     * Cleared by release once a response is handled, so the instance keeps no reference to the
     * handler after its one use.
     */
    private CustomHandler<T> customHandler;
    private Context context;

    public interface CustomHandler<T> {
        /**
         * 当服务器状态成功，并且数据操作也成功时，会回调此方法
         *
         * @param data 记录结果
         */
        void success(T data);

        /**
         * 当服务器状态成功，但数据操作失败时，会回调此方法
         *
         * @param data 记录结果
         * @param code 错误代码
         * @param msg  错误信息
         * @return true: 消息已处理, false: 未处理，显示错误信息
         */
        boolean operationError(T data, int code, String msg);

        /**
         * 回调此方法当服务器状态返回失败时
         *
         * @param e 异常信息
         * @return true: 消息已处理, false: 未处理，按异常类型提示
         */
        boolean error(Throwable e);

        /**
         * 是否提示网络异常弹窗
         *
         * @param exceptionMsgTitle 异常消息title
         * @param exceptionMsg      异常消息
         */
        boolean isShowExceptionDialog(String exceptionMsgTitle, String exceptionMsg);
    }

    public RespHandler(CustomHandler<T> customHandler, Context context) {
        this.customHandler = customHandler;
        this.context = context;
    }

    public void onCompleted() {
        release();
    }

    public void onError(Throwable e) {
        e.printStackTrace();
        // The handler gets first chance, and only a false return falls back to the toast chosen by
        // exception type.
        if (!customHandler.error(e)) {
            basicErrorHandle(e);
        }
        release();
    }

    public void onNext(T data) {
        if (data instanceof BaseData) {
            //  解析头部信息，判断是否请求成功
            BaseData headerData = (BaseData) data;
            // Example: code 200 calls success. Code 500 with msg "busy" calls operationError(data,
            // 500, "busy") and, if that returns false, toasts "busy".
            if (SUCCESS_STATUS == headerData.getCode()) {
                successHandle(data);
            } else if (TIMEOUT == headerData.getCode()) {
                User.Companion.loginOut();
                context.startActivity(new Intent(context, LoginTypeActivity.class));
            } else {
                if (!customHandler.operationError(data, headerData.getCode(), headerData.getMsg())) {
                    showToast(headerData.getMsg());
                }
            }
        } else {
            // A response that isn't BaseData has no status code to check, so it is treated as a
            // success.
            successHandle(data);
        }
        release();
    }

    private void successHandle(T data) {
        // An exception thrown inside success is sent to onError, so the handler's own error
        // callback and the fallback toast also cover failures in its success code.
        try {
            customHandler.success(data);
        } catch (Exception e) {
            onError(e);
        }
    }

    private void release() {
        customHandler = null;
    }

    private void basicErrorHandle(Throwable e) {
        // ConnectException and UnknownHostException share the network_error message, and any type
        // not listed falls to network_other.
        if (e instanceof ConnectException) {
            showToast(context.getString(R.string.network_error));
        } else if (e instanceof HttpException) {
            //HTTP错误
            showToast(context.getString(R.string.network_server_error));
        } else if (e instanceof SocketTimeoutException) {
            //连接超时
            showToast(context.getString(R.string.network_timeout));
        } else if (e instanceof UnknownHostException) {
            //这个地址找不到
            showToast(context.getString(R.string.network_error));
        } else {
            showToast(context.getString(R.string.network_other));
        }
    }

    private void showToast(String msg) {
        ToastUtil.INSTANCE.showShort(msg);
    }
}

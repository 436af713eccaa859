/*
 * Base activity that registers itself with AppManager for its lifetime, inflates the layout from
 * getLayoutId and then calls the initObject, initData and initListener hooks in that order. The
 * title-bar helpers look up mTitle, mBack and mMenu by id and do nothing when the layout lacks
 * them. One progress dialog, built on first use, serves both showLoading and closeLoading, and
 * permission results are also passed on to EasyPermissions.
 */
package com.zq.common.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.zq.common.R;
import com.zq.common.architecture.LoadingShower;
import com.zq.common.utils.ToastUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Activity 基类：布局、标题栏、加载框
 */
public abstract class BaseActivity extends RxAppCompatActivity implements LoadingShower {

    private int titleId;
    /**
     * Stays null until the first showLoading, then the same dialog is reused.
     */
    private Dialog loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        // Must come before the findViewById calls and the hooks, because they need the inflated
        // views.
        setContentView(getLayoutId());
        // Layouts without the title bar have no mBack.
        View back = findViewById(R.id.mBack);
        if (back != null) back.setOnClickListener(v -> finish());
        // This order lets initData rely on objects that initObject created, and lets both finish
        // before any listeners are attached.
        initObject();
        initData();
        initListener();
    }

    public abstract int getLayoutId();

    public void initObject() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void setTitleText(String text) {
        TextView title = findViewById(R.id.mTitle);
        if (title != null) title.setText(text);
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
        // getString throws Resources.NotFoundException unless titleId is a string resource.
        setTitleText(getString(titleId));
    }

    public void showBack(int visibility) {
        View back = findViewById(R.id.mBack);
        if (back != null) back.setVisibility(visibility);
    }

    public void setMenuId(int resId, Function0<Unit> onClick) {
        setMenuText(getString(resId), onClick);
    }

    public void setMenuText(String text, Function0<Unit> onClick) {
        TextView menu = findViewById(R.id.mMenu);
        if (menu == null) return;
        menu.setText(text);
        menu.setVisibility(View.VISIBLE);
        // Each call replaces the previous listener, so only the latest onClick runs.
        menu.setOnClickListener(v -> onClick.invoke());
    }

    public void showMessage(String msg) {
        ToastUtil.INSTANCE.showShort(msg);
    }

    @Override
    public void showLoading(boolean cancel) {
        if (loading == null) {
            loading = new Dialog(this);
            loading.setContentView(new ProgressBar(this));
        }
        // Cancelability is applied again on every call, so a dialog first shown as cancelable can
        // later be shown as non-cancelable.
        loading.setCancelable(cancel);
        loading.show();
    }

    @Override
    public void closeLoading() {
        // Does nothing if showLoading was never called.
        if (loading != null) loading.dismiss();
    }

    // Lets EasyPermissions.PermissionCallbacks activities (CityActivity) get their callbacks.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }
}

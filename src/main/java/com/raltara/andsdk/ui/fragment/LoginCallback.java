/*
 * MainFragment implements it to close its dialog once a login succeeds.
 */
package com.raltara.andsdk.ui.fragment;

/**
 * 页面登录成功回调
 */
public interface LoginCallback {
    void onSuccess();
}

package com.raltara.andsdk.external;

import java.util.Map;

/**
 * RaltaRa SDK 回调接口集合
 */
public interface JoySdkListener {

    /**
     * SDK 初始化完成回调
     */
    interface OnInitializationFinishedListener {
        /**
         * SDK 初始化完成回调
         * @param successful 是否成功 (true/false)
         * @param params 附加参数
         * @param message 描述信息
         */
        void onInitializationFinished(boolean successful, Map<String, Object> params, String message);
    }

    /**
     * 用户登录回调
     */
    interface OnSdkUserLoginListener {
        /**
         * 用户登录成功回调
         * @param userId 用户ID
         * @param token 登录 token
         */
        void onSdkUserLogin(String userId, String token);

        /**
         * 用户登出回调
         * @param userId 登出的用户ID
         */
        void onSdkUserLogout(String userId);
    }

    /**
     * 弹窗结果回调
     */
    interface OnPopupResultListener {
        /**
         * 弹窗结果回调
         * @param successful 是否成功
         * @param typeName 弹窗类型
         */
        void onResult(boolean successful, String typeName);
    }

    /**
     * 购买完成回调
     */
    interface OnPurchaseCompletedListener {
        /**
         * 购买完成回调
         * @param successful 是否成功
         * @param productId 商品 id
         * @param tips 提示信息
         */
        void onPurchaseCompleted(boolean successful, String productId, String tips);
    }

    /**
     * 广告回调
     */
    interface OnAdListener {
        /**
         * 广告完成回调
         * @param successful 是否成功
         * @param extraParam 额外参数
         */
        void onComplete(boolean successful, String extraParam);
    }

    /**
     * TPP 回调
     */
    interface OnTppResultListener {
        /**
         * TPP 结果回调
         * @param successful 是否成功
         * @param params 返回参数
         */
        void onResult(boolean successful, String params);
    }

    /**
     * 账号中心回调
     */
    public interface OnAccountCenterListener {
        /**
         * 继续游戏回调
         */
        void onContinueGameCallback();
    }
}

/*
 * Holds the SDK's shared constants in static nested groups: storage and preference key strings,
 * server API paths, and user-facing message strings. Api.getHosts chooses a host list by looking
 * up the current ValroVanContext.host in HostList.HOSTS, and falls back to HostList.getDefault().
 * Every Message string, and the outer SDK_VERSION, stays null until Message.init() runs. That
 * method sets up the locale through ResourcesUtil, caches its Resources, and then fills each field
 * by resource name through lookupString. Any code that reads these strings must therefore run
 * after Message.init().
 */
package com.valrovan.official.common;

import android.content.res.Resources;

import com.valrovan.official.util.ResourcesUtil;

import java.util.List;

/**
 * Every member here is static, so the class is used only as a namespace, with call sites reading
 * values such as Constant.Api.LOGIN or Constant.Message.HTTP_ERROR.
 */
public class Constant {
    /** === 开发环境设置 === */
    public static boolean DEBUG = true;

    /** SDK 版本 */
    public static String SDK_VERSION;

    /** === 数据持久化 === */
    public final static class Persistence {
        /**
         * Each value in this group is a plain string passed to whatever code reads the constant.
         * Renaming a constant only touches Java sources, but changing its value changes the text
         * every caller uses.
         */
        public final static String DATA_BASE = "valrovan.db"; // 数据库文件
        /**
         * This holds the same text as DATA_PREFERENCE on the next line, but they are separate
         * constants, so editing one leaves the other unchanged.
         */
        public final static String CACHE_FOLDER = "valrovan"; // 应用存储目录
        public final static String DATA_PREFERENCE = "valrovan"; // Preference缓存文件
        public final static String OTHER_DATA = "other_data"; // 其他数据
        public final static String IS_LOGOUT = "is_logout"; // 是否已经登出状态
        public final static String KEY_IS_FIRST_LOGIN = "is_first_login"; // 第一次登录
        public final static String KEY_CHECK_REMEMBER_PASSWORD = "check_remember_password"; // 记住密码状态
        public final static String PROTOCOL = "protocol"; // 用户协议
        public final static String DATA_PREFERENCE_DEVICE_ID = "deviceId"; // devicesId 本地记录键值
        public final static String DATA_PREFERENCE_DEVICE_ID_KEY = "fusion_ln_uuid"; // devicesId key
        public final static String DATA_PREFERENCE_OAID = "oaid"; // oaid 本地记录键值
        public final static String DATA_PREFERENCE_OAID_KEY = "ln_oaid"; // oaid key
        public final static String DATA_PREFERENCE_AUTO_LOGIN = "autologin"; // 自动登录信息
        public final static String DATA_PREFERENCE_SHOW_SAVE_ACCOUNT = "ln_ovs_show_account"; // 保存账号
        public final static String DATA_PREFERENCE_IS_SHOW_SAVE_ACCOUNT = "ln_ovs_is_show_save_account"; // 是否弹出过保存账号
        public final static String PREFERENCE_ERROR_FILE = "error_log"; // 记录错误
        public final static String DATA_PREFERENCE_LATS_LOGIN_CHANNEL_KEY = "lc"; // 登录渠道键值
        public final static String DATA_PREFERENCE_LATS_LOGIN_CHANNEL = "login_channel"; // 登录渠道
        public final static String DATA_PREFERENCE_AUTH = "ln4_auth"; // 授权
    }

    /** === 接口地址 === */
    public final static class Api {
        /** 初始化 */
        public final static String INIT = "/v5/app/initialize";
        /** 游客登录 */
        public final static String GUEST_LOGIN = "/v5/user/guest";
        /** 登录 */
        public final static String LOGIN = "/v5/user/login";
        /** 谷歌登陆 */
        public final static String GOOGLE_LOGIN = "/v5/user/googlelogin";
        /** 短信登录 */
        public final static String SMS_LOGIN = "/v5/user/login_mobile";
        /** 邮箱登录 */
        public final static String EMAIL_LOGIN = "/v5/user/login_email";
        /** 邮箱注册 */
        public final static String EMAIL_REGISTER = "/v5/user/register_email";
        /** facebook登录 */
        public final static String FACEBOOK_LOGIN = "/v5/user/fblogin";
        /** kakao登录 */
        public final static String KAKAO_LOGIN = "/v5/user/kakaologin";
        /** naver登录 */
        public final static String NAVER_LOGIN = "/v5/user/naverlogin";
        /** 自动登录 */
        public final static String AUTO_LOGIN = "/v5/user/autologin";
        /** 发送短信 */
        public final static String SEND_SMS = "/V4/sms/send";
        /** 获取支付渠道 */
        public final static String PAY_CHANNEL_LIST = "/V5/order/payment";
        /** 获取新订单 */
        public final static String NEW_SDK_PAY = "/v5/order/getNewPayLink";
        /** 获取邮箱验证码 */
        public final static String EMAIL_CODE_SEND = "/V5/email/send";
        /** 账号注册 */
        public final static String ACCOUNT_REG = "/V5/user/register_account";
        /** 手机注册 */
        public final static String MOBILE_REG = "/V5/user/register_mobile";
        /** 是否绑定手机号 */
        public final static String IS_BIND_MOBILE = "/V5/user/isbind";
        /** 获取注册奖励 */
        public final static String GET_REDBATE= "/v5/app/getRegisterRebate";
        /** 邮箱注册 */
        public final static String EMAIL_REG = "/V5/user/register_email";
        /** 忘记密码 */
        public final static String FOTGOT_PSW = "/V5/user/forget";
        /** 邮箱找回密码 */
        public final static String EMAIL_FIND_PSW = "/v5/user/forget_email";
        /** 绑定手机 */
        public final static String BIND_PHONE = "/v5/user/bind/mobile";
        /** 绑定邮箱 */
        public final static String BIND_EMAIL = "/v5/user/bind";
        /** 获取订单列表 */
        public final static String ORDER_LIST = "/V5/order/lists";
        /** 实名认证 */
        public final static String CERTIFICATION = "/V5/user/certification";
        /** 获取红点提醒*/
        public final static String RED_DOT = "/Web/FloatCenter/redDotShow";
        /** 采集角色信息 */
        public final static String COLLECT_ROLE = "/V5/role/collect";
        /** 反馈BUG */
        public final static String REPORT_BUG = "/V5/report/bug";

        /** 获取当前host对应的地址列表，没有则用默认列表 */
        public static List<HostList.Host> getHosts() {
            // The lookup keys on ValroVanContext.host as it is at call time; a host with no entry in
            // HostList.HOSTS gets HostList.getDefault() instead.
            if (HostList.HOSTS.containsKey(ValroVanContext.host)) {
                // Because containsKey is checked before get, a host mapped to a null list returns
                // null here instead of the default list. Only a key that is absent from HOSTS
                // reaches the fallback below.
                return HostList.HOSTS.get(ValroVanContext.host);
            }
            // For example, when ValroVanContext.host has been set to a host that HostList.HOSTS
            // has no entry for, callers get the default list rather than an empty result.
            return HostList.getDefault();
        }
    }

    /** === 消息提示 === */
    public final static class Message {
        /** 充值金额为负数*/
        public static String PAY_AMOUNT_NEGATIVE;
        /** 充值金额无效 */
        public static String PAY_AMOUNT_INVALID;
        /** 账号长度过长 */
        public static String USER_ACCOUNT_OVERLONG;
        /** 账号格式不正确 */
        public static String USER_ACCOUNT_FORMAT;
        /** 密码格式不正确 */
        public static String USER_PSW_FORMAT;
        /** 密码无效 */
        public static String USER_PSW_INVALID;
        /** 手机号码不能为空 */
        public static String USER_MOBILE_NULL;
        /** 手机号码无效 */
        public static String USER_MOBILE_INVALID;
        /** 验证码输入有误 */
        public static String USER_AUTHCODE_INVALID;
        /** 电子邮件不能为空 */
        public static String USER_EMAIL_NULL;
        /** 电子邮件格式不正确 */
        public static String USER_EMAIL_INVALID;
        /** 检测正常*/
        public static String USER_CHECK_OK;
        /** 封禁登录*/
        public static String USER_BAN_LOGIN2;
        /**
         * This is filled from the resource name "ln_ovs_user_ban_longin" and is independent of
         * USER_BAN_LOGIN2, which is read from its own resource name.
         */
        public static String USER_BAN_LONGIN;
        /** 认证失败 */
        public static String USER_CERT_FAIL;

        /** init 接口未初始化*/
        public static String INIT_NOT_INIT;
        /** 初始化为空 */
        public static String INIT_NULL;

        /** 请求登录接口被服务端禁用 */
        public static String LOGIN_DISABLE_TITLE;
        /**
         * This is filled from "ln_ovs_login_disable_message" in the same init() pass as
         * LOGIN_DISABLE_TITLE, and like it, it is null before init() runs.
         */
        public static String LOGIN_DISABLE_MESSAGE;

        /** 请求支付接口被服务端禁用 */
        public static String PAY_DISABLE_TITLE;
        /**
         * This is filled from "ln_ovs_py_disable_message" together with PAY_DISABLE_TITLE, and is
         * null until init() has run.
         */
        public static String PAY_DISABLE_MESSAGE;

        /** 登录初始化失败 */
        public static String LOGIN_INIT_FAIL;
        /** 公告 */
        public static String BULLETIN;

        // HTTP 相关错误提示
        /** HTTP 错误 */
        public static String HTTP_ERROR;
        /** HTTP 解析数据错误 */
        public static String HTTP_PARSE_ERROR;
        /** HTTP 取消请求 */
        public static String HTTP_CANCEL;
        /** HTTP JSON 操作异常 */
        public static String HTTP_JSON_ERROR;
        /** HTTP 未知错误 */
        public static String HTTP_UNKNOW_ERROR;
        /** HTTP 下载异常 */
        public static String HTTP_DOWNLOAD_ERROR;
        /** HTTP 状态错误 */
        public static String HTTP_STATUS_ERROR;
        /** HTTP 连接失败 */
        public static String HTTP_CONNECT_ERROR;
        /** HTTP 服务异常 */
        public static String HTTP_SERVER_ERROR;
        /** HTTP 错误提示 TITLE */
        public static String HTTP_TIPS_TITLE;
        /** HTTP 错误提示 MESSAGE */
        public static String HTTP_TIPS_MESSAGE;
        /** HTTP 错误提示 重试 */
        public static String HTTP_TIPS_RETRY;
        /** HTTP 错误提示 取消 */
        public static String HTTP_TIPS_CANCEL;

        /** 加密用到的变量为空 */
        public static String MCRYPT_NULL_ERROR;
        /** 加密异常 */
        public static String MCRYPT_ENCRYPT_ERROR;
        /** 解密异常 */
        public static String MCRYPT_DECRYPT_ERROR;


        /** 存放资源定位实例对象*/
        private static ResourcesUtil resourcesUtil;
        /** 动态资源*/
        private static Resources resources;

        /**
         * The steps must stay in this order. resourcesUtil has to be assigned before resources is
         * taken from it, and resources has to be set before the first lookupString call, because a
         * null resources field would throw NullPointerException there. Each call repeats the whole
         * sequence and overwrites every field, so a later call replaces strings read earlier.
         */
        public static void init() {

            // 动态资源初始化
            resourcesUtil = ResourcesUtil.get();
            // This runs before getResources() so that the cached Resources object is fetched only
            // after the locale step. Swapping the two lines would cache an object obtained before
            // the locale was set up.
            resourcesUtil.setupLocale();
            // This cached instance is the one every lookupString call below reads from. It is
            // replaced only when init() is called again.
            resources = resourcesUtil.getResources();

            // SDK_VERSION belongs to the outer Constant class but is assigned here, so
            // Constant.SDK_VERSION is also null until Message.init() has run.
            Constant.SDK_VERSION = lookupString("ln_ovs_version");
            PAY_AMOUNT_NEGATIVE = lookupString("ln_ovs_py_amount_negative");
            PAY_AMOUNT_INVALID = lookupString("ln_ovs_py_amount_invalid");
            USER_ACCOUNT_FORMAT = lookupString("ln_ovs_user_account_format");
            USER_ACCOUNT_OVERLONG = lookupString("ln_ovs_user_account_overlong");
            USER_PSW_FORMAT = lookupString("ln_ovs_user_psw_format");
            USER_PSW_INVALID = lookupString("ln_ovs_user_psw_invalid");
            USER_MOBILE_NULL = lookupString("ln_ovs_user_mobile_null");
            USER_MOBILE_INVALID = lookupString("ln_ovs_user_mobile_invalid");
            USER_AUTHCODE_INVALID = lookupString("ln_ovs_user_authcode_invalid");
            USER_EMAIL_NULL = lookupString("ln_ovs_user_email_null");
            USER_EMAIL_INVALID = lookupString("ln_ovs_user_email_invalid");
            USER_CHECK_OK = lookupString("ln_ovs_user_check_ok");
            // The two ban messages come from separate resource names, so each one can be changed
            // in resources without affecting the other.
            USER_BAN_LOGIN2 = lookupString("ln_ovs_user_ban_login2");
            USER_BAN_LONGIN = lookupString("ln_ovs_user_ban_longin");
            USER_CERT_FAIL = lookupString("ln_ovs_user_cert_fail");
            INIT_NOT_INIT = lookupString("ln_ovs_init_not_init");
            INIT_NULL = lookupString("ln_ovs_init_null");
            LOGIN_DISABLE_TITLE = lookupString("ln_ovs_login_disable_title");
            LOGIN_DISABLE_MESSAGE = lookupString("ln_ovs_login_disable_message");
            LOGIN_INIT_FAIL = lookupString("ln_ovs_login_init_fail");
            PAY_DISABLE_TITLE = lookupString("ln_ovs_py_disable_title");
            PAY_DISABLE_MESSAGE = lookupString("ln_ovs_py_disable_message");
            BULLETIN = lookupString("ln_ovs_bulletin");
            HTTP_ERROR = lookupString("ln_ovs_http_error");
            HTTP_PARSE_ERROR = lookupString("ln_ovs_http_parse_error");
            HTTP_CANCEL = lookupString("ln_ovs_http_cancel");
            HTTP_JSON_ERROR = lookupString("ln_ovs_http_json_error");
            HTTP_UNKNOW_ERROR = lookupString("ln_ovs_http_unknow_error");
            HTTP_DOWNLOAD_ERROR = lookupString("ln_ovs_http_download_error");
            HTTP_STATUS_ERROR = lookupString("ln_ovs_http_status_error");
            HTTP_CONNECT_ERROR = lookupString("ln_ovs_http_connect_error");
            HTTP_SERVER_ERROR = lookupString("ln_ovs_http_server_error");
            HTTP_TIPS_TITLE = lookupString("ln_ovs_http_tips_title");
            HTTP_TIPS_MESSAGE = lookupString("ln_ovs_http_tips_message");
            HTTP_TIPS_RETRY = lookupString("ln_ovs_http_tips_retry");
            HTTP_TIPS_CANCEL = lookupString("ln_ovs_http_tips_cancel");
            MCRYPT_NULL_ERROR = lookupString("ln_ovs_mcrypt_null_error");
            MCRYPT_ENCRYPT_ERROR = lookupString("ln_ovs_mcrypt_encrypt_error");
            // This is the last assignment, so a failure in any earlier lookup leaves these
            // decryption and encryption messages still null.
            MCRYPT_DECRYPT_ERROR = lookupString("ln_ovs_mcrypt_decrypt_error");
        }


        /**
         * 按资源名取字符串
         */
        private static String lookupString(String name) {
            // This resolves a resource name in two steps. resourcesUtil.getString(name) yields the
            // int id that Resources.getString(int) expects, and Resources then returns the text
            // for the current configuration. If the id it yields is not a valid string resource,
            // Resources.getString throws Resources.NotFoundException. That exception escapes
            // init(), and every field after the failing line stays unassigned.
            return resources.getString(resourcesUtil.getString(name));
        }
    }
}

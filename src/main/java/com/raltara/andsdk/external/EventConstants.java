/*
 * Defines the event names used when tracking is reported: login and loading steps, player actions,
 * the payment funnel, level milestones, beginner, VIP and privilege achievements, a crash event,
 * first-day spend and recruit tiers, and retention. Each one is a public static final String
 * constant. The compiler therefore copies its value into every caller, so changing a value means
 * recompiling all callers. The value string is what gets reported, not the constant name. Every
 * value is a short camelCase string.
 */
package com.raltara.andsdk.external;

public class EventConstants {
    //登录埋点
    public static final String RALTARA_EVENT_CHECK_PACK_UPDATE = "checkPackUpdate";
    /**
     * The package check and its success are two separate names, so a check that never reaches
     * success shows up as a lone checkPackUpdate.
     */
    public static final String RALTARA_EVENT_PACK_UPDATE_SUCCESS = "packUpdateSuccess";
    public static final String RALTARA_EVENT_OPEN_SDK_LOGIN_WINDOW = "openSdkLoginWindow";
    public static final String RALTARA_EVENT_SDK_LOGIN_SUCCESS = "sdkLoginSuccess";
    /**
     * checkUpdateCdn, startUpdateCdn and endUpdateCdn are three separate names, so each phase of a
     * CDN update can be reported on its own.
     */
    public static final String RALTARA_EVENT_CHECK_UPDATE_CDN = "checkUpdateCdn";
    public static final String RALTARA_EVENT_START_UPDATE_CDN = "startUpdateCdn";
    public static final String RALTARA_EVENT_END_UPDATE_CDN = "endUpdateCdn";
    public static final String RALTARA_EVENT_LOADING_LOCAL_ASSETS = "loadingLocalAssets";
    public static final String RALTARA_EVENT_LOADING_CREATE_SCENE = "loadingCreateScene";

    //用户行为埋点
    public static final String RALTARA_EVENT_SHOW_SERVER_WINDOW = "showServerWindow";
    /**
     * These mark points in the player's path, from seeing the server windows through entering the
     * game, creating a role and finishing the tutorial, to opening the store and clicking a
     * product.
     */
    public static final String RALTARA_EVENT_SHOW_LOADING_WINDOW = "showLoadingWindow";
    public static final String RALTARA_EVENT_START_ENTER_GAME = "startEnterGame";
    public static final String RALTARA_EVENT_SHOW_SERVER_LIST_WINDOW = "showServerLisWindow";
    public static final String RALTARA_EVENT_SELECT_SERVER = "selectServer";
    public static final String RALTARA_EVENT_OPEN_GAME = "openGame";
    public static final String RALTARA_EVENT_CREATE_ROLE = "createRole";
    public static final String RALTARA_EVENT_TUTORIAL_COMPLETED = "tutorialCompleted";
    public static final String RALTARA_EVENT_START_GAME = "startGame";
    public static final String RALTARA_EVENT_OPEN_STORE_WINDOW = "openStoreWindow";
    public static final String RALTARA_EVENT_CLICK_PRODUCT = "clickProduct";

    //支付漏斗埋点
    public static final String RALTARA_EVENT_FIRST_PURCHASE = "firstPurchase";
    /**
     * firstPurchase stands apart from the tiers. The tier constants are not declared in numeric
     * order: 6999 comes before 2999, 899 after 8999, and 4999 last. Scan the whole block before
     * adding a tier so no value repeats. In each constant, the number in the name equals the
     * number in the value, for example PURCHASE_1099 is purchase1099.
     */
    public static final String RALTARA_EVENT_PURCHASE_99 = "purchase99";
    public static final String RALTARA_EVENT_PURCHASE_199 = "purchase199";
    public static final String RALTARA_EVENT_PURCHASE_299 = "purchase299";
    public static final String RALTARA_EVENT_PURCHASE_499 = "purchase499";
    public static final String RALTARA_EVENT_PURCHASE_799 = "purchase799";
    public static final String RALTARA_EVENT_PURCHASE_999 = "purchase999";
    public static final String RALTARA_EVENT_PURCHASE_1099 = "purchase1099";
    public static final String RALTARA_EVENT_PURCHASE_1499 = "purchase1499";
    public static final String RALTARA_EVENT_PURCHASE_1999 = "purchase1999";
    public static final String RALTARA_EVENT_PURCHASE_6999 = "purchase6999";
    public static final String RALTARA_EVENT_PURCHASE_2999 = "purchase2999";
    public static final String RALTARA_EVENT_PURCHASE_8999 = "purchase8999";
    public static final String RALTARA_EVENT_PURCHASE_899 = "purchase899";
    public static final String RALTARA_EVENT_PURCHASE_9999 = "purchase9999";
    public static final String RALTARA_EVENT_PURCHASE_4999 = "purchase4999";

    // 开局用户漏斗
    public static final String RALTARA_EVENT_ROLE_LEVEL_10 = "roleLevel10";
    /**
     * Level milestones run from 10 to 80 in steps of 10, eight constants in all, each valued
     * roleLevelN.
     */
    public static final String RALTARA_EVENT_ROLE_LEVEL_20 = "roleLevel20";
    public static final String RALTARA_EVENT_ROLE_LEVEL_30 = "roleLevel30";
    public static final String RALTARA_EVENT_ROLE_LEVEL_40 = "roleLevel40";
    public static final String RALTARA_EVENT_ROLE_LEVEL_50 = "roleLevel50";
    public static final String RALTARA_EVENT_ROLE_LEVEL_60 = "roleLevel60";
    public static final String RALTARA_EVENT_ROLE_LEVEL_70 = "roleLevel70";
    public static final String RALTARA_EVENT_ROLE_LEVEL_80 = "roleLevel80";


    // 新手成就
    public static final String RALTARA_EVENT_ONLINE_TIME_ONE_HOUR = "onlineTimeOneHour";

    /**
     * joinTheAlliance sits between the one-hour and two-hour online-time events. The online-time
     * events cover one, two and three hours.
     */
    public static final String RALTARA_EVENT_JOIN_THE_ALLIANCE = "joinTheAlliance";
    public static final String RALTARA_EVENT_ONLINE_TIME_TWO_HOUR = "onlineTimeTwoHour";

    public static final String RALTARA_EVENT_ONLINE_TIME_THREE_HOUR = "onlineTimeThreeHour";

    /**
     * Welfare reward claims are numbered 1 to 5, with the number appended to
     * claimWelfareEventReward.
     */
    public static final String RALTARA_EVENT_CLAIM_WELFARE_EVENT_REWARD_1 = "claimWelfareEventReward1";

    public static final String RALTARA_EVENT_CLAIM_WELFARE_EVENT_REWARD_2 = "claimWelfareEventReward2";

    public static final String RALTARA_EVENT_CLAIM_WELFARE_EVENT_REWARD_3 = "claimWelfareEventReward3";

    public static final String RALTARA_EVENT_CLAIM_WELFARE_EVENT_REWARD_4 = "claimWelfareEventReward4";

    public static final String RALTARA_EVENT_CLAIM_WELFARE_EVENT_REWARD_5 = "claimWelfareEventReward5";

    // VIP等级成就
    public static final String RALTARA_EVENT_VIP_LEVEL_1 = "vipLevel1";
    /**
     * VIP levels run from 1 to 10, ten constants, each valued vipLevelN.
     */
    public static final String RALTARA_EVENT_VIP_LEVEL_2 = "vipLevel2";
    public static final String RALTARA_EVENT_VIP_LEVEL_3 = "vipLevel3";
    public static final String RALTARA_EVENT_VIP_LEVEL_4 = "vipLevel4";
    public static final String RALTARA_EVENT_VIP_LEVEL_5 = "vipLevel5";
    public static final String RALTARA_EVENT_VIP_LEVEL_6 = "vipLevel6";
    public static final String RALTARA_EVENT_VIP_LEVEL_7 = "vipLevel7";
    public static final String RALTARA_EVENT_VIP_LEVEL_8 = "vipLevel8";
    public static final String RALTARA_EVENT_VIP_LEVEL_9 = "vipLevel9";
    public static final String RALTARA_EVENT_VIP_LEVEL_10 = "vipLevel10";

    // 购买特权档次成就
    public static final String RALTARA_EVENT_PURCHASE_PRIVILEGE_1 = "purchasePrivilege1";
    /**
     * Privilege purchase tiers run from 1 to 10, each valued purchasePrivilegeN.
     */
    public static final String RALTARA_EVENT_PURCHASE_PRIVILEGE_2 = "purchasePrivilege2";
    public static final String RALTARA_EVENT_PURCHASE_PRIVILEGE_3 = "purchasePrivilege3";
    public static final String RALTARA_EVENT_PURCHASE_PRIVILEGE_4 = "purchasePrivilege4";
    public static final String RALTARA_EVENT_PURCHASE_PRIVILEGE_5 = "purchasePrivilege5";
    public static final String RALTARA_EVENT_PURCHASE_PRIVILEGE_6 = "purchasePrivilege6";
    public static final String RALTARA_EVENT_PURCHASE_PRIVILEGE_7 = "purchasePrivilege7";
    public static final String RALTARA_EVENT_PURCHASE_PRIVILEGE_8 = "purchasePrivilege8";
    public static final String RALTARA_EVENT_PURCHASE_PRIVILEGE_9 = "purchasePrivilege9";
    public static final String RALTARA_EVENT_PURCHASE_PRIVILEGE_10 = "purchasePrivilege10";

    /**
     * appCrash belongs to none of the achievement groups around it and can be reported at any
     * point in a session.
     */
    public static final String RALTARA_EVENT_APP_CRASH="appCrash";
    // 首日累计充值档次成就
    public static final String RALTARA_EVENT_FIRST_DAY_CUMULATIVE_PURCHASE_598="firstDayCumulativePurchase598";
    /**
     * The cumulative first-day tiers are declared as 598, 1599, 999, 1999, 4999, 9999, not in
     * numeric order. 598 and 1599 appear only here, not among the single purchase tiers.
     */
    public static final String RALTARA_EVENT_FIRST_DAY_CUMULATIVE_PURCHASE_1599="firstDayCumulativePurchase1599";
    public static final String RALTARA_EVENT_FIRST_DAY_CUMULATIVE_PURCHASE_999="firstDayCumulativePurchase999";
    public static final String RALTARA_EVENT_FIRST_DAY_CUMULATIVE_PURCHASE_1999="firstDayCumulativePurchase1999";
    public static final String RALTARA_EVENT_FIRST_DAY_CUMULATIVE_PURCHASE_4999="firstDayCumulativePurchase4999";
    public static final String RALTARA_EVENT_FIRST_DAY_CUMULATIVE_PURCHASE_9999="firstDayCumulativePurchase9999";

    //首日招募人数成就
    public static final String RALTARA_EVENT_FIRST_DAY_RECRUIT_100="firstDayRecruit100";
    /**
     * Recruit counts step by 200 from 100 to 700, then go to 1000, step by 500 up to 4000, and end
     * at 5000, twelve constants in all.
     */
    public static final String RALTARA_EVENT_FIRST_DAY_RECRUIT_300="firstDayRecruit300";
    public static final String RALTARA_EVENT_FIRST_DAY_RECRUIT_500="firstDayRecruit500";
    public static final String RALTARA_EVENT_FIRST_DAY_RECRUIT_700="firstDayRecruit700";
    public static final String RALTARA_EVENT_FIRST_DAY_RECRUIT_1000="firstDayRecruit1000";
    public static final String RALTARA_EVENT_FIRST_DAY_RECRUIT_1500="firstDayRecruit1500";
    public static final String RALTARA_EVENT_FIRST_DAY_RECRUIT_2000="firstDayRecruit2000";
    public static final String RALTARA_EVENT_FIRST_DAY_RECRUIT_2500="firstDayRecruit2500";
    public static final String RALTARA_EVENT_FIRST_DAY_RECRUIT_3000="firstDayRecruit3000";
    public static final String RALTARA_EVENT_FIRST_DAY_RECRUIT_3500="firstDayRecruit3500";
    public static final String RALTARA_EVENT_FIRST_DAY_RECRUIT_4000="firstDayRecruit4000";
    public static final String RALTARA_EVENT_FIRST_DAY_RECRUIT_5000="firstDayRecruit5000";

    //付费与留存漏斗埋点
    public static final String RALTARA_EVENT_FIRST_DAY_REG_AND_SECOND_DAY_FIRST_PURCHASE="firstDayRegAndSecondDayFirstPurchase";
    /**
     * Days two, three and seven appear three ways: first-day payers logging in again, plain
     * retention, and retention of paying users.
     */
    public static final String RALTARA_EVENT_FIRST_DAY_PURCHASE_THIRD_DAY_LOGIN="firstDayPurchaseThirdDayLogin";
    public static final String RALTARA_EVENT_FIRST_DAY_PURCHASE_SECOND_DAY_LOGIN="firstDayPurchaseSecondDayLogin";
    public static final String RALTARA_EVENT_FIRST_DAY_PURCHASE_SEVENTH_DAY_LOGIN="firstDayPurchaseSeventhDayLogin";
    /**
     * firstDayRegAndSecondDayFirstPurchase is the only one of these built around a first purchase
     * on day two after registering, not around login.
     */
    public static final String RALTARA_EVENT_SECOND_DAY_RETENTION="secondDayRetention";
    public static final String RALTARA_EVENT_THIRD_DAY_RETENTION="thirdDayRetention";
    public static final String RALTARA_EVENT_SEVENTH_DAY_RETENTION="seventhDayRetention";
    public static final String RALTARA_EVENT_SECOND_DAY_PURCHASE_RETENTION="secondDayPurchaseRetention";
    public static final String RALTARA_EVENT_THIRD_DAY_PURCHASE_RETENTION="thirdDayPurchaseRetention";
    public static final String RALTARA_EVENT_SEVENTH_DAY_PURCHASE_RETENTION="seventhDayPurchaseRetention";
}

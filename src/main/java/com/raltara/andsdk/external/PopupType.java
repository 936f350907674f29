/*
 * Integer codes for popup kinds: two guide pages, 1 and 2, then three packages, 3 to 5.
 */
package com.raltara.andsdk.external;

public class PopupType {
    /**
     * guide_official_web  官网攻略
     */
    public static final int GUIDE_OFFICIAL_WEB = 1;
    /**
     * guide_big_amount  大R攻略
     */
    public static final int GUIDE_BIG_AMOUNT = 2;

    public static final int PACKAGE_ONE = 3;
    public static final int PACKAGE_TWO = 4;
    public static final int PACKAGE_THREE = 5;
}

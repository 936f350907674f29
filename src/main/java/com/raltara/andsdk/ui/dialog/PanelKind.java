/*
 * Five panel kinds; the constants match PanelType name for name.
 */
package com.raltara.andsdk.ui.dialog;

/**
 * 面板种类
 */
public enum PanelKind {
    LOGIN,
    ACCOUNT_CENTER,
    WEBVIEW,
    PAY,
    CO_PUBLISH_ACCOUNT_CENTER
}

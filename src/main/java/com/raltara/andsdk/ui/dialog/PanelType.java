/*
 * Five panel types, declared with the same constants as PanelKind.
 */
package com.raltara.andsdk.ui.dialog;

/**
 * 面板类型
 */
public enum PanelType {
    LOGIN,
    ACCOUNT_CENTER,
    WEBVIEW,
    PAY,
    CO_PUBLISH_ACCOUNT_CENTER
}

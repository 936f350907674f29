package com.valrovan.official.common;

/**
 * 官方 SDK 的运行状态
 */
public class ValroVanContext {
    /** 当前 host 名称，Constant.Api.getHosts() 按它在 HostList.HOSTS 中查找 */
    public static String host;
}

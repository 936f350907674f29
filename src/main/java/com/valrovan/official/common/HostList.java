/*
 * Builds the default API host list from the comma-separated SdkConfig.serverUrl setting, and falls
 * back to one local host when the setting yields no usable entry. HOSTS maps names to host lists,
 * and nothing in this class adds entries to it.
 */
package com.valrovan.official.common;

import com.raltara.andsdk.config.SdkConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * API 地址列表：按 ValroVanContext.host 取；没有对应列表时用默认列表。
 * 默认列表来自设置 raltara.serverUrl（SdkConfig.serverUrl，逗号分隔），未设置时指向本机 127.0.0.1。
 */
public class HostList {

    /** host 名称 -> 地址列表 */
    public static final Map<String, List<Host>> HOSTS = new HashMap<>();

    public static class Host {
        public final String url;

        public Host(String url) {
            this.url = url;
        }
    }

    public static List<Host> getDefault() {
        List<Host> hosts = new ArrayList<>();
        String setting = SdkConfig.getInstance().serverUrl;
        if (setting != null) {
            // Each entry is trimmed and blanks are dropped, so " a , ,b" gives the hosts a and b.
            // A null, empty or all-blank setting leaves the list empty.
            for (String url : setting.split(",")) {
                if (!url.trim().isEmpty()) {
                    hosts.add(new Host(url.trim()));
                }
            }
        }
        // This fallback ensures that callers always receive at least one host.
        if (hosts.isEmpty()) {
            hosts.add(new Host("http://127.0.0.1"));
        }
        return hosts;
    }
}

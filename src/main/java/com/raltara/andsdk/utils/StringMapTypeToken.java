package com.raltara.andsdk.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson 反序列化 Map<String, String> 的捕获类型。
 */
class StringMapTypeToken extends TypeToken<Map<String, String>> {
    /**
     * Subclassing TypeToken keeps Map<String, String> visible to Gson despite type erasure.
     */
    public StringMapTypeToken() {}
}

/*
 * Resolves string resource ids through ResourceUtils and can switch the application's Resources to
 * the SDK's configured language. Resources always come from SdkContext.getContext(). get() builds
 * one shared instance, under the class lock.
 */
package com.valrovan.official.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.raltara.andsdk.config.SdkConfig;
import com.raltara.andsdk.internal.SdkContext;
import com.raltara.andsdk.utils.ResourceUtils;

import java.util.Locale;

/**
 * 按名称查找应用包内的资源（供 Constant.Message 读取 ln_ovs_* 字符串）
 */
public class ResourcesUtil {

    private static ResourcesUtil instance;

    public static synchronized ResourcesUtil get() {
        if (instance == null) {
            instance = new ResourcesUtil();
        }
        return instance;
    }

    /**
     * 将 SDK 配置的语言（SdkConfig.locale，如 "en"、"zh-TW"）应用到应用的 Resources；未配置时不变
     */
    public void setupLocale() {
        String locale = SdkConfig.getInstance().locale;
        if (TextUtils.isEmpty(locale)) {
            return;
        }
        Resources resources = getResources();
        // The current configuration is copied, and the live one changes only through
        // updateConfiguration. That call applies the new locale to every later lookup on these
        // Resources.
        Configuration config = new Configuration(resources.getConfiguration());
        // forLanguageTag reads BCP 47 tags with hyphens, so "zh-TW" selects Chinese as used in
        // Taiwan.
        config.setLocale(Locale.forLanguageTag(locale));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public Resources getResources() {
        return SdkContext.getContext().getResources();
    }

    /**
     * 字符串资源 id（未找到时为 0）
     */
    public int getString(String name) {
        return ResourceUtils.getStringId(name);
    }
}

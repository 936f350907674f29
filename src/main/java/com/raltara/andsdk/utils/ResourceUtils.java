/*
 * Looks up the host app's resources by name, calling getIdentifier with SdkContext's context and
 * its package name. Typed helpers turn the resulting id into a string or a color.
 * getLocalizedString first repairs a default locale whose language part contains a hyphen. It
 * pushes the repaired locale into the application and current activity configurations, then loads
 * the string by name.
 */
package com.raltara.andsdk.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.raltara.andsdk.internal.SdkContext;

import java.util.Locale;

/**
 * 资源获取
 */
public abstract class ResourceUtils {

    /**
     * 获取 Drawable 资源 ID（未识别时返回 0）
     */
    public static int getDrawableId(String resName) {
        // getIdentifier returns 0 when the package has no resource of this type and name; the
        // view, layout and string lookups below behave the same way.
        return SdkContext.getContext().getResources().getIdentifier(resName, "drawable", SdkContext.getContext().getPackageName());
    }

    /**
     * 获取 View/ID 资源 ID（未识别时返回 0）
     */
    public static int getViewId(String resName) {
        return SdkContext.getContext().getResources().getIdentifier(resName, "id", SdkContext.getContext().getPackageName());
    }

    /**
     * 获取 Layout 资源 ID（未识别时返回 0）
     */
    public static int getLayoutId(String resName) {
        return SdkContext.getContext().getResources().getIdentifier(resName, "layout", SdkContext.getContext().getPackageName());
    }

    /**
     * 获取本地化字符串（如 values-zh / values-en），含非法区域码修复
     */
    public static String getLocalizedString(String resName) {
        // Null or empty names return "" before any lookup.
        if (TextUtils.isEmpty(resName)) {
            return "";
        }

        // 修复 Unity 传入的非法区域码（语言部分含 "-"）
        String currentLang = Locale.getDefault().getLanguage();
        // A well-formed Locale keeps language and region apart, so a hyphen here means a whole tag
        // such as "zh-CN" was stored as the language; forLanguageTag splits it into language zh
        // and region CN.
        if (currentLang.contains("-")) {
            Locale fixedLocale = Locale.forLanguageTag(currentLang);
            // Once the default is replaced, this branch is skipped on later calls, because the
            // fixed language no longer contains a hyphen.
            Locale.setDefault(fixedLocale);

            // 更新 Application Context 的 Configuration
            Resources appResources = SdkContext.getContext().getResources();
            // The configuration is copied before the locale is changed, and the copy is applied
            // with updateConfiguration so lookups resolve against the fixed locale.
            Configuration appConfig = new Configuration(appResources.getConfiguration());
            appConfig.setLocale(fixedLocale);
            appResources.updateConfiguration(appConfig, appResources.getDisplayMetrics());

            // 更新当前 Activity 的 Configuration
            if (SdkContext.getCurrentActivity() != null
                    && !SdkContext.getCurrentActivity().isFinishing()
                    && !SdkContext.getCurrentActivity().isDestroyed()) {
                // Activity resources carry their own configuration, so updating only the
                // application's would leave the activity on the old locale; finishing or destroyed
                // activities are skipped.
                Resources activityResources = SdkContext.getCurrentActivity().getResources();
                Configuration activityConfig = new Configuration(activityResources.getConfiguration());
                activityConfig.setLocale(fixedLocale);
                activityResources.updateConfiguration(activityConfig, activityResources.getDisplayMetrics());
            }

            Log.w("RaltaraSDK", "Fixed illegal Unity locale: " + currentLang + " → " + fixedLocale.toLanguageTag());
        }

        // 后续正常加载
        return SdkContext.getContext().getString(getStringId(resName));
    }

    /**
     * 获取 String 资源 ID（未识别时返回 0）
     */
    public static int getStringId(String resName) {
        // getLocalizedString passes this id to getString, which throws Resources.NotFoundException
        // for an id of 0.
        return SdkContext.getContext().getResources().getIdentifier(resName, "string", SdkContext.getContext().getPackageName());
    }

    /**
     * 获取协议链接高亮色
     */
    public static int getAgreementHighlightColor() {
        // An unknown color name yields id 0, for which ContextCompat.getColor throws
        // Resources.NotFoundException.
        return ContextCompat.getColor(SdkContext.getContext(), SdkContext.getContext().getResources().getIdentifier("agreementHighlightTextColor", "color", SdkContext.getContext().getPackageName()));
    }
}

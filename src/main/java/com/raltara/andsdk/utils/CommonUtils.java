/*
 * Small shared SDK helpers: email validation, Logcat output split into chunks, MD5 hex digests, a
 * cached debug-mode switch, and pairwise conversion of varargs into a map. logDebug ties two of
 * them together. It consults isDebugMode, whose answer is read once through SharedPrefs and then
 * kept in debugModeFlag, and sends formatted text to logChunked.
 */
package com.raltara.andsdk.utils;

import android.util.Log;
import android.util.Patterns;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK 内部通用工具：邮箱校验、分段日志、MD5、调试模式判断
 */
public abstract class CommonUtils {
    public static final Gson gson = new Gson();
    /**
     * Null until isDebugMode first runs, then the cached answer, so later changes to the stored
     * debug_mode value go unseen unless this is reset to null.
     */
    public static Boolean debugModeFlag = null;

    /**
     * 校验邮箱格式
     */
    public static boolean isEmail(String email) {
        // Null or empty input is rejected before the platform EMAIL_ADDRESS pattern, which must
        // match the whole string rather than a part of it.
        return !(email == null || email.isEmpty()) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * 分段输出长日志（Android Log 单段上限约 4000 字节）
     */
    public static void logChunked(String message) {
        int chunkSize = 3800; // 给前缀留出空间
        if (message.length() <= chunkSize) {
            Log.d("RaltaRaSDK", message);
            return;
        }
        // Example: 8000 characters give 8000/3800 + 1 = 3 parts, covering [0,3800), [3800,7600)
        // and [7600,8000). The last part goes through substring(start) because its end passes the
        // length.
        int totalParts = (message.length() / chunkSize) + 1;
        for (int i = 0; i < totalParts; i++) {
            int start = i * chunkSize;
            int end = (i + 1) * chunkSize;
            if (end >= message.length()) {
                Log.d("RaltaRaSDK", "chunk[" + i + "] " + message.substring(start));
            } else {
                Log.d("RaltaRaSDK", "chunk[" + i + "] " + message.substring(start, end));
            }
        }
    }

    /**
     * 计算 MD5 摘要（小写十六进制），失败时返回原文
     */
    public static String md5Hex(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xFF turns the signed byte into 0..255 so %02x prints exactly two digits,
                // e.g. -1 becomes ff; the 16-byte digest yields 32 characters.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException ignored) {
            return str; // fallback
        }
    }

    /**
     * 调试模式下按 format+args 打印日志；非调试模式直接返回
     */
    public static void logDebug(String format, Object... args) {
        if (isDebugMode()) {
            try {
                // With no args the format is logged as is, so a literal % in a plain message never
                // reaches String.format. Bad format strings are caught below and logged as errors
                // rather than thrown.
                String message = args.length == 0 ? format : String.format(format, args);
                logChunked(message);
            } catch (Exception e) {
                Log.e("RaltaRaSDK", "Log format error: " + format, e);
            }
        }
    }


    /**
     * 调试模式检测。首读 SharedPrefs 后缓存，读取异常则默认 false
     */
    public static boolean isDebugMode() {
        if (debugModeFlag != null) {
            return debugModeFlag;
        }

        try {
            // Any exception here is cached as false, so debug logging stays off for the process
            // even if a later read would succeed, unless debugModeFlag is cleared.
            debugModeFlag = SharedPrefs.getInstance().getBoolean(false, "debug_mode");
        } catch (Exception e) {
            // 读取失败时默认关闭调试日志
            debugModeFlag = false;
        }

        return debugModeFlag;
    }


    /**
     * 将 "key1","value1","key2","value2"... 形式的 vararg 数组转为 Map<String, String>。
     *
     * @param keysAndValues 必须是偶数个参数（key,value 成对），key 作为 map 的 key，value 作为对应 value（null key 将被忽略）
     * @return 构造好的 Map<String, String>
     */
    public static Map toStringMap(String... keysAndValues) {
        // Empty input returns the immutable Collections.emptyMap(), while other input returns a
        // new mutable HashMap.
        if (keysAndValues.length == 0) {
            return Collections.emptyMap();
        }
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Arguments must be in key-value pairs (even number)");
        }
        Map<String, String> map = new HashMap<>();
        // Example: ("a","1",null,"2","a","3") gives {a=3}; the null-key pair is skipped, a
        // repeated key keeps its last value, and null values are stored.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = keysAndValues[i];
            String value = keysAndValues[i + 1];
            if (key != null) {
                map.put(key, value);
            }
        }
        return map;
    }
}

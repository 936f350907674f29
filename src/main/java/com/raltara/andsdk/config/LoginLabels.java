/*
 * Maps each login method key to the name of its label text, so the login page can look up the text
 * for each method.
 */
package com.raltara.andsdk.config;

import com.raltara.andsdk.utils.CommonUtils;

import java.util.Map;

/**
 * ============================================================
 * 多语言标签 — 登录页各文案
 * ============================================================
 */
public abstract class LoginLabels {
	/**
	 * The array alternates key then value, so it needs an even length; vkontakte and leidian map
	 * to names that differ from their keys.
	 */
	public static final Map<String, String> loginLabels = CommonUtils.toStringMap(new String[]{
			"email", "email_text",
			"token", "token_text",
			"guest", "guest_text",
			"facebook", "facebook_text",
			"google", "google_text",
			"naver", "naver_text",
			"apple", "apple_text",
			"twitter", "twitter_text",
			"huawei", "huawei_text",
			"vkontakte", "vk_text",
			"leidian", "ldplayer_text"
	});
}

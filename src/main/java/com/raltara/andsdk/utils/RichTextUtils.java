/*
 * Renders text that may contain HTML into a TextView. parseRichText rewrites each <color=...>
 * opening tag with a parseable color into a unique <joycolorN> tag and pairs closing tags using a
 * stack. It then passes the result to Html.fromHtml with a ColorTagHandler, which turns the
 * joycolorN tags into ForegroundColorSpans. setRichText swaps each URLSpan for a SafeUrlSpan and
 * enables link movement. Text without tags is set as plain text with link handling turned off.
 */
package com.raltara.andsdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本渲染工具
 */
public abstract class RichTextUtils {

    // 检测是否包含 HTML 标签
    public static final Pattern htmlTagPattern = Pattern.compile("<\\s*/?\\s*[a-zA-Z][^>]*>");
    /**
     * Matches an opening tag such as <color=#f00>, <color value="red"> or <color color=\'#0f0\'>,
     * with quotes optionally backslash-escaped, and also the closing </color>, ignoring case.
     * Group 1 holds the color and is null for a closing match.
     */
    public static final Pattern colorTagPattern = Pattern.compile("<\\s*color(?:\\s+(?:value|color))?\\s*=\\s*\\\\?[\"']?(#[0-9a-fA-F]{3,8}|[a-zA-Z]+)\\\\?[\"']?\\s*>|<\\s*/\\s*color\\s*>", Pattern.CASE_INSENSITIVE);
    // 关闭标签提取模式
    public static final Pattern closeColorTagPattern = Pattern.compile("^<\\s*/\\s*color\\s*>$", Pattern.CASE_INSENSITIVE);

    /**
     * 根据传入的文本自动识别是否为富文本和自动解析颜色，然后设置文本和跳转点击事件
     *
     * @param textView 要设置文本的TextView
     * @param rawText 传入的原始文本（可能是富文本也可能是普通文本）
     */
    public static void setRichText(TextView textView, String rawText) {
        // Null or tag-free text takes the plain path; clearing the movement method and link flag
        // stops a reused TextView from keeping link handling from earlier rich text.
        if (rawText == null || !htmlTagPattern.matcher(rawText).find()) {
            // 判断是否包含 HTML 标签，没有则直接设置为普通文本
            textView.setText(rawText);
            textView.setMovementMethod(null);
            textView.setLinksClickable(false);
            return;
        }
        // 使用 Html 解析器，并为 <a> 指定安全的点击行为
        CharSequence parsedText = parseRichText(rawText);
        Context context = textView.getContext();
        if (parsedText instanceof Spanned) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(parsedText);
            URLSpan[] spans = ssb.getSpans(0, ssb.length(), URLSpan.class);
            for (URLSpan span : spans) {
                int start = ssb.getSpanStart(span);
                int end = ssb.getSpanEnd(span);
                int flags = ssb.getSpanFlags(span);
                ssb.removeSpan(span);
                // The replacement keeps the same range and flags, so only the click behaviour
                // changes, and SafeUrlSpan opens the link with the TextView's context.
                ssb.setSpan(new SafeUrlSpan(context, span.getURL()), start, end, flags);
            }
            parsedText = ssb;
        }
        textView.setText(parsedText);
        // 确保可点击
        textView.setLinksClickable(true);
        textView.setClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 富文本标签解析
    public static CharSequence parseRichText(String rawText) {
        if (rawText == null || !htmlTagPattern.matcher(rawText).find()) {
            // 判断是否包含 HTML 标签，没有则直接返回原文本
            return rawText;
        }

        // 规范化几种常见的转义序列（字符串中被保存为 \" 或 \' 的情况）
        String html = rawText
                .replace("\\\"", "\"")
                .replace("\\'", "'");
        // 把 <color ...> 转成自定义安全标签 <joycolor0> ，并记录映射
        Matcher matcher = colorTagPattern.matcher(html);

        // sb collects the rewritten HTML, colorMap gives ColorTagHandler each joycolorN name's
        // color, stack holds names of opened tags not yet closed, and idx keeps each name unique.
        StringBuffer sb = new StringBuffer();
        HashMap<String, Integer> colorMap = new HashMap<>();
        ArrayDeque<String> stack = new ArrayDeque<>();
        int idx = 0;
        while (matcher.find()) {
            String full = matcher.group();
            // Example: "<color=red>a<color=#00f>b</color>c</color></color>" becomes
            // "<joycolor0>a<joycolor1>b</joycolor1>c</joycolor0>", and the third closing tag is
            // dropped.
            if (closeColorTagPattern.matcher(full).matches()) {
                // 只弹出对应的开启标签，若栈为空则移除闭合标签
                if (!stack.isEmpty()) {
                    String closing = stack.pop();
                    // quoteReplacement keeps appendReplacement from reading $ or \ in the
                    // replacement as group references.
                    matcher.appendReplacement(sb, Matcher.quoteReplacement("</" + closing + ">"));
                } else {
                    matcher.appendReplacement(sb, "");
                }
                continue;
            }
            // 解析颜色值
            String colorVal = matcher.group(1);
            Integer parsed = null;
            if (colorVal != null) {
                try {
                    // Lengths 3 and 4 are expanded first; 6 or 8 digits and known names parse. 5
                    // or 7 digits or an unknown name make parseColor throw, leaving parsed null.
                    parsed = Color.parseColor(expandShortHexColor(colorVal));
                } catch (IllegalArgumentException ignored) {
                    parsed = null;
                }
            }
            if (parsed == null) {
                // 解析失败时移除标签，保留文本
                matcher.appendReplacement(sb, "");
            } else {
                // Example: "<color=#f0a>Hi</color>" becomes "<joycolor0>Hi</joycolor0>", with
                // joycolor0 mapped to the color of #ff00aa.
                String tag = "joycolor" + idx;
                colorMap.put(tag, parsed);
                stack.push(tag);
                matcher.appendReplacement(sb, Matcher.quoteReplacement("<" + tag + ">"));
                idx++;
            }
        }
        matcher.appendTail(sb);

        int flags = Html.FROM_HTML_OPTION_USE_CSS_COLORS;
        // 使用自定义标签处理器把 joycolor<N> 转换为 ForegroundColorSpan
        // The <body> wrapper keeps a leading <joycolorN> from becoming TagSoup's root element, whose
        // end tag is only reported at the end of the text, so its color would run to the end.
        return Html.fromHtml("<body>" + sb + "</body>", flags, null, new ColorTagHandler(colorMap));
    }

    /**
     * 如果 colorVal 为三/四位 hex（#rgb 或 #rgba），则展开为完整 hex，其它值返回原值
     */
    public static String expandShortHexColor(String colorVal) {
        // For example, "#f0a" becomes "#ff00aa" and "#f0a8" becomes "#88ff00aa" (Color.parseColor
        // reads eight digits as AARRGGBB). Other lengths and names pass through unchanged.
        if (colorVal.length() == 4 && colorVal.charAt(0) == '#') {
            // #rgb -> #rrggbb
            return "#" + colorVal.charAt(1) + colorVal.charAt(1)
                    + colorVal.charAt(2) + colorVal.charAt(2)
                    + colorVal.charAt(3) + colorVal.charAt(3);
        } else if (colorVal.length() == 5 && colorVal.charAt(0) == '#') {
            // #rgba -> #aarrggbb
            return "#" + colorVal.charAt(4) + colorVal.charAt(4)
                    + colorVal.charAt(1) + colorVal.charAt(1)
                    + colorVal.charAt(2) + colorVal.charAt(2)
                    + colorVal.charAt(3) + colorVal.charAt(3);
        }
        return colorVal;
    }

}

/*
 * Turns custom tags met by Html.fromHtml into colored text. An opening tag found in colorMap drops
 * a zero-length ColorTagSpan marker at the current end of output. The matching closing tag swaps
 * that marker for a ForegroundColorSpan over the text appended in between. Tags missing from the
 * map are ignored.
 */
package com.raltara.andsdk.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import java.util.HashMap;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml() 的自定义标签处理器：用占位 {@link ColorTagSpan} 记录颜色起止区间，
 * 在闭合标签处转换为 {@link ForegroundColorSpan}。
 */
public final class ColorTagHandler implements Html.TagHandler {
    /**
     * Maps tag names to color ints; RichTextUtils fills it with a unique joycolorN entry per color
     * tag.
     */
    public final HashMap<String, Integer> colorMap;

    public ColorTagHandler(HashMap<String, Integer> colorMap) {
        this.colorMap = colorMap;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        Integer color = colorMap.get(tag);
        if (color != null) {
            if (opening) {
                // A zero-length SPAN_MARK_MARK span stays at this offset while later text is
                // appended, so it records where the colored text begins.
                output.setSpan(new ColorTagSpan(tag, color), output.length(), output.length(), Spannable.SPAN_MARK_MARK);
            } else {
                // 查找最近一次匹配同 tag 的占位 Span
                ColorTagSpan[] spans = output.getSpans(0, output.length(), ColorTagSpan.class);
                ColorTagSpan found = null;
                // Scans from the end of the array and takes the last marker with this tag name.
                for (int i = spans.length - 1; i >= 0; i--) {
                    if (tag.equals(spans[i].tag)) {
                        found = spans[i];
                        break;
                    }
                }
                if (found != null) {
                    int start = output.getSpanStart(found);
                    output.removeSpan(found);
                    int end = output.length();
                    // An element with no text, such as <joycolor0></joycolor0>, gets no color
                    // span; only its marker is removed.
                    if (start != end) {
                        output.setSpan(new ForegroundColorSpan(found.color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
    }
}

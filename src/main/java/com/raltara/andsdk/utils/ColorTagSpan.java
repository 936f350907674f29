/*
 * Marker object holding a color tag's name and color until ColorTagHandler sees its closing tag.
 */
package com.raltara.andsdk.utils;

/**
 * 颜色标签跨度（仅作占位，结果由 setSpan(ForegroundColorSpan) 实际生效）。
 */
public final class ColorTagSpan {
    public final String tag;
    public final int color;

    public ColorTagSpan(String tag, int color) {
        this.tag = tag;
        this.color = color;
    }
}

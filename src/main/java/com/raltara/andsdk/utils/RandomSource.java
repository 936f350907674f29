/*
 * Holds one static java.util.Random instance shared by every caller.
 */
package com.raltara.andsdk.utils;

import java.util.Random;

/**
 * 共享的随机源。
 */
public abstract class RandomSource {
    public static final Random random = new Random();
}

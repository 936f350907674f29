/*
 * Builds an immutable one-element set via Set.of, which rejects null.
 */
package com.raltara.andsdk.config;

import java.util.Set;

public final class SetCompat {
    public static <T> Set<T> singletonSet(T value) {
        return Set.of(value);
    }
}

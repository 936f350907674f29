/*
 * One static, raw-typed copy-on-write list shared by every caller.
 */
package com.raltara.andsdk.internal;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Listeners {
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();
}

/*
 * Produces threads named HttpRequest-1, HttpRequest-2 and so on; the atomic counter keeps numbers
 * unique when threads are created concurrently.
 */
package com.raltara.andsdk.network;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class HttpThreadFactory implements ThreadFactory {
    public final AtomicInteger counter = new AtomicInteger(1);
    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setName("HttpRequest-" + counter.getAndIncrement());
        return thread;
    }
}

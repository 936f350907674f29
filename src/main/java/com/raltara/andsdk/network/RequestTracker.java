/*
 * Failure count and last failure time for one domain, held in atomic and volatile fields.
 */
package com.raltara.andsdk.network;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 单个域名的失败次数与最近一次失败时间
 */
public final class RequestTracker {
    public final AtomicInteger counter = new AtomicInteger(0);
    public volatile long timestamp;
}

/*
 * Plain holder for one entry's key, display label and sort order.
 */
package com.raltara.andsdk.config;

public final class ConfigItem {
	public String key;
	public String label;
	public int order;
}

/*
 * Plain holder pairing a group name with an untyped item list.
 */
package com.raltara.andsdk.config;

import java.util.ArrayList;

public final class ConfigGroup {
	public String name;
	public ArrayList items;
}

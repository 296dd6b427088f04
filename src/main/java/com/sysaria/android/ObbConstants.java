/*
 * Holds one static, non-final string, obbTag, for shared use.
 */
package com.sysaria.android;

public class ObbConstants {
	static public String obbTag = "ObbExpansions";
}

/*
 * Mutable holder of two public strings, both set by the constructor.
 */
package com.sysaria.android;

class StringPair {
	public StringPair(String first_, String second_) {
		first = first_;
		second = second_;
	}
	public String first;
	public String second;
}

/*
 * Plain mutable holder for the four integer edges of a rectangle.
 */
package com.sysaria.android.b;

public class Rect {
	public int left, top, right, bottom;
}

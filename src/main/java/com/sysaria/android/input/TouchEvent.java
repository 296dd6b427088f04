/*
 * A mutable record with no behaviour; every field starts at zero.
 */
package com.sysaria.android.input;

/** One touch waiting for the render thread, in the engine's logical coordinates. */
public class TouchEvent {
	public int index;
	public int action;
	public int x;
	public int y;
}

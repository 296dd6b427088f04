/*
 * Requests depth 16 or 0, then scores color sizes toward 5, 6 and 5.
 */
package com.sysaria.android;

class DepthConfigChooser
		extends ComponentConfigChooser {

	public DepthConfigChooser(Triniti2DGLSurfaceView view, boolean needDepth) {
		super(view, 0, 0, 0, 0, needDepth ? 16 : 0, 0);
		
		redSize = 5;
		greenSize = 6;
		blueSize = 5;
	}
}

/*
 * Chooses the EGL config whose color sizes come closest to the requested red, green, blue and
 * alpha sizes, among configs with at least the requested depth and stencil.
 */
package com.sysaria.android;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class ComponentConfigChooser
		extends BaseConfigChooser {

	protected int redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize;
	private int[] attribValue;

	public ComponentConfigChooser(Triniti2DGLSurfaceView view, int r, int g, int b, int a, int d, int s) {
		super(view, new int[] { EGL10.EGL_RED_SIZE,
				r,  EGL10.EGL_GREEN_SIZE,
				g, EGL10.EGL_BLUE_SIZE,
				b, EGL10.EGL_ALPHA_SIZE,
				a, EGL10.EGL_DEPTH_SIZE,
				d, EGL10.EGL_STENCIL_SIZE,
				s, EGL10.EGL_NONE });
		
		attribValue = new int[1];
		redSize = r;
		greenSize = g;
		blueSize = b;
		alphaSize = a;
		depthSize = d;
		stencilSize = s;
	}

	@Override
	public EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
		EGLConfig result = null;
		// A score is the sum of absolute differences: for a 5,6,5,0 target, an 8,8,8,8 config
		// scores 3+2+3+8=16 and an exact match scores 0. Only a strictly lower score replaces the
		// pick, so ties keep the earlier config. If no config passes the filter, null is returned.
		int bestScore = 1000;
		
		for (EGLConfig config: configs) {
			
			int d = getAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
			int s = getAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
			
			if ((d >= depthSize) && (s >= stencilSize)) {
				
				int r = getAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
				int g = getAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
				int b = getAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
				int a = getAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);

				int score = Math.abs(r - redSize) + Math.abs(g - greenSize) + Math.abs(b - blueSize) + Math.abs(a - alphaSize);
				
				if (score < bestScore) {
					bestScore = score;
					result = config;
				}
			}
		}
		return result;
	}

	private int getAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
		
		// A failed query yields defaultValue, so a config whose depth can't be read counts as
		// depth 0.
		if (egl.eglGetConfigAttrib(display, config, attribute, attribValue)) {
			return attribValue[0];
		}
		return defaultValue;
	}
}

package com.sysaria.android;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * The spec sets minimum sizes. Among configs with enough depth and stencil, the one nearest the
 * requested RGBA wins.
 */
class ComponentConfigChooser
		extends BaseConfigChooser {

	protected int redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize;
	final Triniti2DGLSurfaceView glView;
	private int[] attribValue;

	public ComponentConfigChooser(Triniti2DGLSurfaceView view, int r, int g, int b, int a, int d, int s) {
		super(view, new int[] { 12324, // EGL_RED_SIZE
				r,  12323, // EGL_GREEN_SIZE
				g, 12322, // EGL_BLUE_SIZE
				b, 12321, // EGL_ALPHA_SIZE
				a, 12325, // EGL_DEPTH_SIZE
				d, 12326, // EGL_STENCIL_SIZE
				s, 12344 }); // EGL_NONE
		
		// Reused scratch buffer, so one chooser should not run on two threads at once.
		attribValue = new int[1];
		glView = view;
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
		// A strict < keeps the first of equal scores. Wanting 5/6/5/0, a config of 8/8/8/8 scores
		// 3+2+3+8=16.
		int result_sc = 1000;
		
		for (EGLConfig config: configs) {
			
			// Unreadable attributes count as 0. Null comes back when none qualifies.
			int d = getAttrib(egl, display, config, 12325, 0);
			int s = getAttrib(egl, display, config, 12326, 0);
			
			if ((d >= depthSize) && (s >= stencilSize)) {
				
				int r = getAttrib(egl, display, config, 12324, 0);
				int g = getAttrib(egl, display, config, 12323, 0);
				int b = getAttrib(egl, display, config, 12322, 0);
				int a = getAttrib(egl, display, config, 12321, 0);

				int sc = Math.abs(r - redSize) + Math.abs(g - greenSize) + Math.abs(b - blueSize) + Math.abs(a - alphaSize);
				
				if (sc < result_sc) {
					result_sc = sc;
					result = config;
				}
			}
		}
		return result;
	}

	private int getAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int cind, int defaultValue) {
		
		if (egl.eglGetConfigAttrib(display, config, cind, attribValue)) {
			return attribValue[0];
		}
		return defaultValue;
	}
}

/*
 * Owns one EGL display, config, context and window surface for the surface view. start must run
 * before createSurface, which makes the surface current and returns its GL, wrapped when the view
 * has a glWrapper. finish tears all of it down, and start can then rebuild it.
 */
package com.sysaria.android;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

class EglHelper {
	public EglHelper(Triniti2DGLSurfaceView view_) {
        view = view_;
    }

	public void start() {

		egl = (EGL10)EGLContext.getEGL();
		eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		
		int[] version = new int[2];
		egl.eglInitialize(eglDisplay, version);
		
		eglConfig = view.configChooser.chooseConfig(egl, eglDisplay);
		// No shared context and no attribute list, so the context uses EGL's defaults.
		eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, null);
		
		eglSurface = null;
	}

	public GL createSurface(SurfaceHolder holder) {

		if (eglSurface != null) {

			// The old surface is unbound from the context before it is destroyed and replaced.
			egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			egl.eglDestroySurface(eglDisplay, eglSurface);
		}

		eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, holder, null);
		egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
		
		GL gl = eglContext.getGL();
		if (view.glWrapper != null) {
			gl = view.glWrapper.wrap(gl);
		}
		
		return gl;
	}

	public boolean swap() {

		egl.eglSwapBuffers(eglDisplay, eglSurface);
		// Returns false only when EGL reports a lost context after the swap.
		return egl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
	}

	public void finish() {

		// Each resource is released in reverse creation order and nulled, so a second call does
		// nothing.
		if (eglSurface != null) {

			egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			egl.eglDestroySurface(eglDisplay, eglSurface);
			eglSurface = null;
		}
		
		if (eglContext != null) {

			egl.eglDestroyContext(eglDisplay, eglContext);
			eglContext = null;
		}
		
		if (eglDisplay != null) {

			egl.eglTerminate(eglDisplay);
			eglDisplay = null;
		}
	}

	final Triniti2DGLSurfaceView view;
	EGL10 egl;
	EGLDisplay eglDisplay;
	EGLSurface eglSurface;
	EGLConfig eglConfig;
	EGLContext eglContext;
}

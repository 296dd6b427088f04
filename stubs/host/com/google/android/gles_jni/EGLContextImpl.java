package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the platform's EGL context outside Robolectric's sandbox, where EGL10 builds its
 * EGL_NO_CONTEXT: that context has no GL.
 */
public class EGLContextImpl extends EGLContext {
	/**
	 * The handle is ignored here; Android's EGLContextImpl keeps it.
	 */
	public EGLContextImpl(long context) {
	}

	@Override
	public GL getGL() {
		return null;
	}
}

/*
 * Callbacks the render thread calls: created after EGL starts, changed after each new surface,
 * then draw once per frame.
 */
package com.sysaria.android;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface GlRenderer {
	void onDrawFrame(GL10 gl);

	void onSurfaceChanged(GL10 gl, int width, int height);

	void onSurfaceCreated(GL10 gl, EGLConfig config);
}

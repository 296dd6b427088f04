package com.sysaria.android;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Called on the render thread: created, changed, then each frame.
 */
public interface GlRenderer {
	void onDrawFrame(GL10 gl10);

	void onSurfaceChanged(GL10 gl10, int i, int j);

	void onSurfaceCreated(GL10 gl10, EGLConfig eglconfig);
}

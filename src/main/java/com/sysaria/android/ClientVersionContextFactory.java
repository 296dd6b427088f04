/*
 * Holds the view and the EGL_CONTEXT_CLIENT_VERSION attribute key, and adds no further behavior.
 */
package com.sysaria.android;

import android.opengl.EGL14;

class ClientVersionContextFactory implements ContextFactory {
	ClientVersionContextFactory(Triniti2DGLSurfaceView view_) {
        view = view_;
		clientVersionAttrib = EGL14.EGL_CONTEXT_CLIENT_VERSION;
	}

	final Triniti2DGLSurfaceView view;
	private int clientVersionAttrib;
}

package com.sysaria.android;

/**
 * Holds the view and a fixed attribute value set at construction.
 */
class ClientVersionContextFactory implements ContextFactory {
	ClientVersionContextFactory(Triniti2DGLSurfaceView view_) {
        view = view_;
		clientVersionAttrib = 12440;
	}

	final Triniti2DGLSurfaceView view;
	private int clientVersionAttrib;
}

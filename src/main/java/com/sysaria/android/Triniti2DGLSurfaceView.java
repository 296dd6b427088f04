/*
 * A SurfaceView that drives its own RenderThread rather than GLSurfaceView's thread. Surface
 * callbacks go to the thread when it exists and are always cached in surfaceReady, width and
 * height, so startRenderThread can replay them onto a thread started later. The config chooser and
 * the renderer must be set before startRenderThread, which fills in default factories and a
 * depth-free DepthConfigChooser when none was set.
 */
package com.sysaria.android;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.Semaphore;

public class Triniti2DGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Read by BaseConfigChooser when it is built; a value of 2 adds the OpenGL ES 2 bit to the
	 * config spec.
	 */
	int eglContextClientVersion;
	ConfigChooser configChooser;
	GLSurfaceView.GLWrapper glWrapper;
	private GlRenderer renderer;
	private int debugFlags;
	private int renderMode;
	private boolean surfaceReady;
	private RenderThread glThread;
	private ContextFactory contextFactory;
	private WindowSurfaceFactory windowSurfaceFactory;
	private int width;
	private int height;
	/**
	 * One permit shared by every view; each RenderThread holds it while running.
	 */
	static final Semaphore glLock = new Semaphore(1);
	
	public Triniti2DGLSurfaceView(Context context) {
		super(context);
		init();
	}

	public Triniti2DGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		renderMode = RENDERMODE_CONTINUOUSLY;
	}

	public void setGLWrapper(GLSurfaceView.GLWrapper glWrapper) {
		this.glWrapper = glWrapper;
	}

	public void setDebugFlags(int debugFlags) {
		this.debugFlags = debugFlags;
	}

	public int getDebugFlags() {
		return debugFlags;
	}

	public void setRenderer(GlRenderer renderer) {
		if (this.renderer != null) {
			throw new IllegalStateException("setRenderer has already been called for this instance.");
		}
		this.renderer = renderer;
	}

	public void setEGLConfigChooser(ConfigChooser configChooser) {
		// The config chooser must be set before the renderer: this overload throws once
		// setRenderer has been called.
		if (this.renderer != null) {
			throw new IllegalStateException("setRenderer has already been called for this instance.");
		}
		this.configChooser = configChooser;
	}

	public void setEGLConfigChooser(boolean needDepth) {
		setEGLConfigChooser(new DepthConfigChooser(this, needDepth));
	}

	public void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
		// The thread rejects values other than 0 and 1; before the thread exists, any value is
		// only stored.
		if (glThread != null) {
			glThread.setRenderMode(renderMode);
		}
	}

	public int getRenderMode() {
		return renderMode;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (glThread != null) {
			glThread.surfaceCreated();
		}
		surfaceReady = true;
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (glThread != null) {
			glThread.surfaceDestroyed();
		}
		surfaceReady = false;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (glThread != null) {
			glThread.setSize(w, h);
		}
		width = w;
		height = h;
	}

	static final int RENDERMODE_CONTINUOUSLY = 1;

	public void onResume() {
		return;
	}

	public void startRenderThread() {
		if (configChooser == null) {
			configChooser = new DepthConfigChooser(this, false);
		}
		if (contextFactory == null) {
			contextFactory = new ClientVersionContextFactory(this);
		}
		if (windowSurfaceFactory == null) {
			windowSurfaceFactory = new DefaultWindowSurfaceFactory();
		}
		// Only the first call builds a thread; later calls only refill defaults.
		if( glThread == null ){
			glThread = new RenderThread(this, renderer);
			glThread.start();
			glThread.setRenderMode(renderMode);
			if (surfaceReady) {
				glThread.surfaceCreated();
			}
			// Cached state is replayed in this order; a zero size is skipped, so the thread keeps
			// its own 0 by 0 size and waits.
			if (width > 0 && height > 0) {
				glThread.setSize(width, height);
			}
			glThread.clearReleaseRequest();
		}
	}

	/** Ends the render thread, for good: startRenderThread makes no second one. */
	public void stopRenderThread() {
		if (glThread != null) {
			glThread.requestExitAndWait();
		}
	}
}

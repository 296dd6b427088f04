/*
 * Runs the GL loop on its own thread, while other threads change its state through synchronized
 * setters that notify it. Each pass drains queued runnables, tears down EGL if a release is
 * requested, and waits while there is nothing to draw. It then copies the size flags under the
 * lock. Outside the lock it rebuilds EGL or the surface as needed and calls the renderer's
 * created, changed and draw callbacks in that order. The static glLock is held for the thread's
 * whole life, so a second render thread blocks until the first exits.
 */
package com.sysaria.android;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

class RenderThread
		extends Thread {
	
	private final ArrayList<Runnable> eventQueue;
	private boolean exitRequested;	
	private boolean releaseRequested;
	private EglHelper eglHelper;
	private boolean sizeChanged;
	private boolean renderPending;	
	private int width;
	private int height;
	private int renderMode;
	private boolean hasSurface;
	final Triniti2DGLSurfaceView view;
	private final GlRenderer renderer;

	RenderThread(Triniti2DGLSurfaceView view, GlRenderer renderer) {

		eventQueue = new ArrayList<Runnable>();
		exitRequested = false;
		width = 0;
		height = 0;
		renderPending = true;
		renderMode = Triniti2DGLSurfaceView.RENDERMODE_CONTINUOUSLY;

		this.view = view;
		this.renderer = renderer;
		sizeChanged = true;
		
		setName("GLThread");
	}

	@Override
	public void run() {
		try {
			Triniti2DGLSurfaceView.glLock.acquire();
			renderLoop();
			return;
		} catch (InterruptedException e) {
			return;
		} finally {
			Triniti2DGLSurfaceView.glLock.release();
		}
	}

	private void renderLoop() throws InterruptedException {

		boolean surfaceChangePending = true;
		// Starts true so onSurfaceCreated runs on the first pass; it is set again whenever EGL
		// restarts.
		boolean surfaceNeedingRedraw = true;
		eglHelper = new EglHelper(view);
		
		eglHelper.start();
		
		GL10 gl = null;
		boolean eglFinished = false;
		
		do {
			if (exitRequested) {
				
				eglHelper.finish();
				return;
			}
			
			boolean createSurface = false;
			int w = 0;
			int h = 0;
			
			Runnable r;
			
			synchronized (this) {
				do {
					r = takeEvent();
					if (r == null) break;
					r.run();
				} while (true);
				
				if (releaseRequested) {
					eglHelper.finish();
					eglFinished = true;
				}
				
				// wait releases this monitor, so the setters below can change state and notify.
				while (shouldWait()) {
					wait();
				}
	
				if (exitRequested) {
					eglHelper.finish();
					return;
				}
	
				createSurface = sizeChanged;
				w = width;
				h = height;
				sizeChanged = false;
				// With renderPending cleared, outside continuous mode shouldWait holds the thread
				// after this frame until continuous mode is set or an exit is requested.
				renderPending = false;
			}
			
			if (eglFinished) {
				
				eglHelper.start();
				eglFinished = false;
				createSurface = true;
				surfaceNeedingRedraw = true;
			}
			
			if (createSurface) {
				gl = (GL10)eglHelper.createSurface(view.getHolder());
				surfaceChangePending = true;
			}
			
			if (surfaceNeedingRedraw) {
				renderer.onSurfaceCreated(gl, eglHelper.eglConfig);
				surfaceNeedingRedraw = false;
			}
			
			if (surfaceChangePending) {
				renderer.onSurfaceChanged(gl, w, h);
				surfaceChangePending = false;
			}
			
			// A frame is drawn and swapped only when both dimensions are positive.
			if (w > 0) {
				if (h > 0) {
					renderer.onDrawFrame(gl);
					eglHelper.swap();
				}
			}
		} while (true);
	}

	private boolean shouldWait() {
		boolean result = false;
		
		if (!exitRequested) {
			if (!releaseRequested) {
				if (!hasSurface) {
					result = true;
				} else {
					// Example: with an 800 by 480 surface in mode 0 and no render pending, the
					// thread waits; in mode 1 it keeps drawing.
					if ((width <= 0) || (height <= 0) || ((!renderPending) && (renderMode != Triniti2DGLSurfaceView.RENDERMODE_CONTINUOUSLY))) {
						result = true;
					}
				}
			} else {
				result = true;
			}
		}
		
		return result;
	}

	public void setRenderMode(int mode) {
		// Only modes 0 and 1 are accepted, and only a switch to continuous needs to wake the loop.
		if ((mode < 0) || (mode > 1)) {
			throw new IllegalArgumentException("renderMode");
		}
		synchronized (this) {
			
			renderMode = mode;
			if (mode == Triniti2DGLSurfaceView.RENDERMODE_CONTINUOUSLY) {
				
				notify();
			}
		}
	}

	public void surfaceCreated() {

		synchronized (this) {
			
			hasSurface = true;
			notify();
		}
	}

	public void surfaceDestroyed() {
		synchronized (this) {
			hasSurface = false;
			notify();
		}
	}

	/** Ends the loop, which finishes EGL and frees glLock, and waits for the thread to end. */
	public void requestExitAndWait() {
		synchronized (this) {
			exitRequested = true;
			notify();
		}
		try {
			join();
		} catch (InterruptedException e) {
			// The interrupt flag is restored and the method returns without the thread having
			// ended.
			Thread.currentThread().interrupt();
		}
	}

	public void clearReleaseRequest() {
		synchronized (this) {
			releaseRequested = false;
			notify();
		}
	}

	public void setSize(int w, int h) {
		synchronized (this) {
			width = w;
			height = h;
			sizeChanged = true;
			notify();
		}
	}

	private Runnable takeEvent() {
		synchronized (this) {
			Runnable r = null;
			if (eventQueue.size() > 0) {
				r = eventQueue.remove(0);
			}
			return r;
		}
	}
}

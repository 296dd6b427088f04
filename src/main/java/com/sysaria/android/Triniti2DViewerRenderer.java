/*
 * Connects the render thread and Android touch input to a native viewer library. Touches from the
 * input thread are converted to logical coordinates and queued in a 10-slot array under its lock.
 * onDrawFrame, on the render thread, hands them to the native side, empties the queue and renders.
 * Touch, pause, resume and events are ignored until onSurfaceCreated has initialized the native
 * side. The context must be an Activity, since it is cast to read the display size.
 */
package com.sysaria.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.sysaria.android.input.TouchEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class Triniti2DViewerRenderer implements GlRenderer {
	public Triniti2DViewerRenderer(Context _context) {
		context = _context;
		displaySize = new Point();
		touchEvents = new TouchEvent[10];

		// From API 17 the real display size is read, including any area the system bars cover;
		// older versions report the usable window metrics.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
			display.getRealSize(displaySize);
		} else {
			DisplayMetrics display = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(display);
			displaySize.x = display.widthPixels;
			displaySize.y = display.heightPixels;
		}

		for (int i = 0; i < touchEvents.length; i++) {
			touchEvents[i] = new TouchEvent();
		}
		touchCount = 0;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (touchEvents) {
			for (int i = 0; i < touchCount; i++) {
				T2DViewerTouch(touchEvents[i].index, touchEvents[i].action,
						touchEvents[i].x, touchEvents[i].y);
			}
			touchCount = 0;
		}
		T2DViewerRender();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		width = w;
		height = h;
		Log.d("onSurfaceChanged", "width : " + width);
		Log.d("onSurfaceChanged", "height : " + height);
		woffset = 0;
		hoffset = touchOffsetY = 0;
		realHeight = h;
		realWidth = w;
		// Exact float ratios choose a letterboxed viewport. For a 1280 by 800 display and surface,
		// realHeight is 720 and hoffset is 40, which centers it vertically; other ratios use the
		// whole surface.
		if ((float) displaySize.x / displaySize.y == 1.6f) {
			realHeight = (int) (realWidth * 9.0f / 16);
			hoffset = (h - realHeight) / 2;

		} else if ((float) displaySize.x / displaySize.y == 1.3333334f) {
			// For a 1024 by 768 display and surface, realHeight is 682 and hoffset is 43.
			realHeight = (int) (realWidth * 2.0f / 3);
			hoffset = (h - realHeight) / 2;
		}

		gl.glViewport(woffset, hoffset, realWidth, realHeight);
		Log.d("ViewPort", "w is :" + w + "h is " + h + "woffset is" + woffset + "hoffset is" + hoffset + "htouchoffset is" + touchOffsetY + "realheight is" + realHeight + "realwidth is" + realWidth);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		try{
			// Blocks the render thread for two seconds before native setup; an interruption is
			// only printed.
			Thread.sleep(2000);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		T2DMViewerResize(displaySize.x, displaySize.y);
		Triniti2DActivity.notifyEvent( "100", "" );
		T2DViewerInit();
		initialized = true;
	}

	public void setPath(String libPath, String dataPath) {
		T2DViewerSetPath(libPath, dataPath, context.getAssets());
	}

	public void release() {
		T2DViewerDone();
	}
	
	//T2DM Resize
	
    private static native void T2DMViewerResize(int displaySize_x, int displaySize_y);

	// Touch event handling.
	public void onTouch(int index, int action, int x, int y) {
		if (initialized) {
			// Action codes 1 and 2 are swapped; other codes pass through unchanged.
			if (action == 2)
				action = 1;
			else if (action == 1)
				action = 2;

			int tx, ty;
			// Positions map to a space 568 wide when the viewport is wider than 3:2, otherwise 480
			// wide, and always 320 high after removing hoffset. Example: realWidth 1280 and
			// realHeight 720 give 568, so a touch at 640,360 becomes 284,160.
			if ((realWidth * 320 / realHeight) > 480) {
				if ((float) displaySize.x / displaySize.y == 1.7777778f) {
					tx = (int) ((float) x / realWidth * 568.0f);
					ty = (int) (((float) y - hoffset) / realHeight * 320.0f);
				} else {
					tx = (int) ((float) x / realWidth * 568.0f);
					ty = (int) (((float) y - hoffset) / realHeight * 320.0f);
				}
			} else {
				if ((float) displaySize.x / displaySize.y == 1.3333334f) {
					tx = (int) ((float) x / realWidth * 480.0f);
					ty = (int) (((float) y - hoffset) / realHeight * 320.0f);
				} else {
					tx = (int) ((float) x / realWidth * 480.0f);
					ty = (int) (((float) y - hoffset) / realHeight * 320.0f);
				}

			}

			// Queue the converted touch for the render thread
			synchronized (touchEvents) {
				// Once ten touches are queued before the next frame, further touches are dropped.
				if (touchCount < touchEvents.length) {
					touchEvents[touchCount].index = index;
					touchEvents[touchCount].action = action;
					touchEvents[touchCount].x = tx;
					touchEvents[touchCount].y = ty;
					touchCount++;
				}
			}
		}
	}

	public void onPause() {
		if (initialized) {
			T2DViewerPause();
			paused = true;
		}
	}

	public void onResume() {
		// Resume reaches the native side only after a pause that did reach it.
		if (initialized && paused) {
			T2DViewerResume();
			paused = false;
		}
	}
	
	public void sendEvent(int event, String param) {
		if( initialized ) {
			Log.e("","javatocpp  " + event + "  param:" + param);
			T2DJavaToCppEvent( event, param );
		}
	}
	
	private static native void T2DJavaToCppEvent( int event, String param );
	private static native void T2DViewerInit();
	private static native void T2DViewerRender();

	private static native void T2DViewerTouch(int index, int action, int x, int y);

	private static native void T2DViewerPause();
	private static native void T2DViewerResume();
	private static native void T2DViewerDone();

	private static native void T2DViewerSetPath(String libPath, String dataPath, AssetManager assets);

	Context context = null;
	int width = 480;
	int height = 320;
	int woffset = 0;
	int hoffset = 0;
	int touchOffsetY = 0;
	int realWidth = 0;
	int realHeight = 0;	
	Boolean paused = false;
	Boolean initialized = false;
	Point displaySize;

	public int touchCount = 0;
	public TouchEvent[] touchEvents;
}

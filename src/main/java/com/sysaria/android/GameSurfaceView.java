/*
 * Wraps a GL surface view around a Triniti2DViewerRenderer created in the constructor. It forwards
 * script paths, touch input, lifecycle calls and commands to that renderer, and reduces each touch
 * to a pointer id, an action code and integer coordinates first.
 */
package com.sysaria.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class GameSurfaceView extends Triniti2DGLSurfaceView implements SurfaceHolder.Callback {

	private Triniti2DViewerRenderer renderer;

	public GameSurfaceView(Context context) {
		super(context);
		this.renderer = new Triniti2DViewerRenderer(context);
		this.setRenderer(this.renderer);
	}

    public void loadScript(String libPath, String dataPath)
    {
    	this.renderer.setPath(libPath, dataPath);
    }

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int action = e.getAction();
		// Example: a second finger going down gives action 0x0105, which masks to 5 and becomes 0,
		// the plain down code; 6 becomes 1. Below 5 the raw action, high bits included, is passed
		// on.
		int maskedAction = action & MotionEvent.ACTION_MASK;
		// pointer down/up events are mapped to plain down/up
		if (maskedAction >= 5) action = maskedAction - 5;

		this.renderer.onTouch(
				e.getPointerId(getPointerIndex(e)),   //get touch pointer id
				action,
				(int) e.getX(getPointerIndex(e)),//get touch point
				(int) e.getY(getPointerIndex(e)));

		// Returning true consumes every touch, so later events of the same gesture keep arriving.
		return true;
	}
	
	@SuppressLint("NewApi")
	public int getPointerIndex(MotionEvent e) {
		if (Build.VERSION.SDK_INT > 7) {
			return e.getActionIndex();//only available api8+
		} else {
			int action = e.getAction();
			// Below API 8 the pointer index sits in bits 8 to 15, so 0x0105 yields index 1.
			return ((action & 0xff00) >> 8);
		}
	}

	public void release()
    {
        this.renderer.release();
    }

    public void pauseRendering(){
        this.renderer.onPause();
    }

    public void resumeRendering(){
        this.renderer.onResume();
    }

	public void sendCommand(int command, String data) {
		this.renderer.sendEvent(command, data);
	}
}

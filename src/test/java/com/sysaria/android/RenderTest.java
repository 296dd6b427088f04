/*
 * Tests how the game view starts the engine, sizes the viewport and forwards touches, lifecycle
 * changes and commands, by reading what EngineStandIn and GpuStandIn kept. Engine call 0 is
 * T2DViewerSetPath. After render(width, height), calls 1 to 3 are the resize, the empty 100 event
 * and T2DViewerInit, so anything a test sends afterwards starts at index 4.
 */
package com.sysaria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.SystemClock;
import android.view.MotionEvent;

import host.EngineStandIn;
import host.GameHost;
import host.GpuStandIn;

import java.util.Arrays;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class RenderTest extends GameTest {
	@Test
	public void surfaceSetsUpTheEngineLetterboxesAndDrawsFrames() throws Exception {
		render(1280, 800);
		assertEquals(Arrays.asList("T2DMViewerResize 1280 800", "notifyEvent 100 ", "T2DViewerInit"),
				EngineStandIn.calls.subList(1, 4));
		// 1280x800 is cut to 16:9: 1280 * 9 / 16 = 720 rows, centred with (800 - 720) / 2 = 40
		// rows above.
		assertEquals("glViewport [0, 40, 1280, 720]", GpuStandIn.calls.get(0));
		int frames = EngineStandIn.frames.get(), swaps = GpuStandIn.swaps.get();
		Thread.sleep(200);
		assertTrue(EngineStandIn.frames.get() > frames && GpuStandIn.swaps.get() > swaps);
	}

	@Test
	@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
	public void fourByThreeLetterboxesToThreeByTwo() throws Exception {
		render(1024, 768);
		// At 4:3 the view is cut to 3:2: 1024 * 2 / 3 = 682 rows after truncation, with (768 -
		// 682) / 2 = 43 rows above.
		assertEquals("glViewport [0, 43, 1024, 682]", GpuStandIn.calls.get(0));
	}

	@Test
	public void touchesReachTheEngineInLogicalCoordinatesAfterInit() throws Exception {
		GameSurfaceView view = activity.gameView;
		long now = SystemClock.uptimeMillis();
		// This touch is sent before init, and the list below holds only the four later touches, so
		// this one never reaches the engine.
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 640, 400, 0));
		render(1280, 800);
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 640, 400, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1280, 40, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 760, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN, 0, 40, 0));
		GameHost.awaitEngine("T2DViewerTouch 0 0 0 0");
		// Points map through the viewport at 0,40 sized 1280x720 onto 568x320: (640, 400) gives
		// (284, 160), (1280, 40) gives (568, 0) and (0, 760) gives (0, 320). The action arrives as
		// 0 for down and pointer down, 1 for move and 2 for up.
		assertEquals(Arrays.asList("T2DViewerTouch 0 0 284 160", "T2DViewerTouch 0 1 568 0",
				"T2DViewerTouch 0 2 0 320", "T2DViewerTouch 0 0 0 0"), EngineStandIn.calls.subList(4, 8));
	}

	@Test
	public void pauseResumeAndCommandsReachTheEngineAfterInit() throws Exception {
		// Calls 4 to 6 must be the later pause, resume and "go" event, so neither this early
		// command nor the resume right after render lands ahead of them.
		activity.gameView.sendCommand(5, "early");
		activity.onPause();
		render(1280, 800);
		activity.onResume();
		activity.onPause();
		activity.onResume();
		activity.gameView.sendCommand(5, "go");
		assertEquals(Arrays.asList("T2DViewerPause", "T2DViewerResume", "T2DJavaToCppEvent 5 go"),
				EngineStandIn.calls.subList(4, 7));
	}

	@Test
	public void configChoosersPickTheNearestAndFailLoudly() {
		EGL10 egl = GpuStandIn.egl;
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		// Of GpuStandIn's three configs, the 5-6-5 one with depth 16 must win over the 8-8-8-8 one
		// with depth 24.
		assertEquals("[5, 6, 5, 0, 16, 0]", chosen(new DepthConfigChooser(activity.gameView, true), display));
		assertEquals("[8, 8, 8, 8, 24, 8]", chosen(new ComponentConfigChooser(activity.gameView, 8, 8, 8, 8, 24, 0), display));
		assertNull(new ComponentConfigChooser(activity.gameView, 0, 0, 0, 0, 0, 9).selectConfig(egl, display,
				new EGLConfig[] { new GpuStandIn.Config(new int[] { 8, 8, 8, 8, 24, 8 }) }));
		// GpuStandIn's eglChooseConfig fails only for EGL_NO_DISPLAY, and depth 32 on the next
		// line matches none of its configs.
		expectFailure("eglChooseConfig failed", new DepthConfigChooser(activity.gameView, false), EGL10.EGL_NO_DISPLAY);
		expectFailure("No configs match configSpec", new ComponentConfigChooser(activity.gameView, 0, 0, 0, 0, 32, 0), display);
		expectFailure("No config chosen", new BaseConfigChooser(activity.gameView, new int[] { EGL10.EGL_NONE }) {
			EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
				return null;
			}
		}, display);

		// With client version 2 the spec ends with depth 0 and stencil 0, then EGL_RENDERABLE_TYPE
		// with the ES 2 bit (4), then EGL_NONE.
		activity.gameView.eglContextClientVersion = 2;
		int[] spec = new DepthConfigChooser(activity.gameView, false).configSpec;
		assertEquals("[12325, 0, 12326, 0, 12352, 4, 12344]", Arrays.toString(Arrays.copyOfRange(spec, 8, 15)));
	}

	private String chosen(ConfigChooser chooser, EGLDisplay display) {
		return Arrays.toString(((GpuStandIn.Config) chooser.chooseConfig(GpuStandIn.egl, display)).sizes);
	}

	/**
	 * fail throws AssertionError, which this catch lets through, so a chooser that returns
	 * normally fails the test with the expected message.
	 */
	private void expectFailure(String message, ConfigChooser chooser, EGLDisplay display) {
		try {
			chooser.chooseConfig(GpuStandIn.egl, display);
			fail(message);
		} catch (IllegalArgumentException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void renderThreadWaitsForASizedSurfaceAndTakesOnlyKnownModes() throws Exception {
		GameHost.showSurface(activity, 0, 0);
		Thread.sleep(300);
		assertFalse(EngineStandIn.calls.contains("T2DViewerInit"));
		render(1280, 800);
		assertTrue(EngineStandIn.calls.contains("T2DViewerInit"));
		for (int mode : new int[] { -1, 2 }) {
			try {
				activity.gameView.setRenderMode(mode);
				fail();
			} catch (IllegalArgumentException expected) {
			}
		}
		activity.gameView.setRenderMode(0);
		assertEquals(0, activity.gameView.getRenderMode());
	}

	@Test
	public void rendererIsSetOnceAndAtMostTenTouchesWaitPerFrame() throws Exception {
		Triniti2DViewerRenderer renderer = new Triniti2DViewerRenderer(activity);
		for (Runnable late : new Runnable[] { () -> activity.gameView.setRenderer(renderer),
				() -> activity.gameView.setEGLConfigChooser(true) }) {
			try {
				late.run();
				fail();
			} catch (IllegalStateException expected) {
			}
		}
		renderer.initialized = true;
		renderer.onSurfaceChanged((GL10) GpuStandIn.gl, 1280, 800);
		// Twelve touches go into a ten-slot queue: the count stops at 10 and slot 9 still holds
		// touch 9, so the extra touches are dropped rather than written over earlier ones.
		for (int i = 0; i < 12; i++) {
			renderer.onTouch(i, 0, 0, 40);
		}
		assertEquals(10, renderer.touchCount);
		assertEquals(9, renderer.touchEvents[9].index);
	}
}

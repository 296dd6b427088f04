/*
 * Base for the activity tests. launch starts the game before each test, and end takes its surface
 * and render thread down afterwards. call runs an engine code on a fresh thread and blocks until
 * the answer comes back.
 */
package com.sysaria.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import host.EngineStandIn;
import host.GameHost;
import host.GpuStandIn;

import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Starts the game as the host does; the engine's calls come from a thread of their own. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class GameTest {
	protected Triniti2DActivity activity;

	/** Launches on the main thread, which in INSTRUMENTATION_TEST looper mode is not the test's. */
	@Before
	public void launch() throws Exception {
		// The recorded call lists are static, so they are cleared before each launch.
		EngineStandIn.calls.clear();
		GpuStandIn.calls.clear();
		FutureTask<Triniti2DActivity> launch = new FutureTask<Triniti2DActivity>(GameHost::launch);
		// In the default looper mode, the test thread is the main thread and runs the launch
		// itself. In INSTRUMENTATION_TEST the launch is posted to the main looper, and get waits
		// for it.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			launch.run();
		} else {
			new Handler(Looper.getMainLooper()).post(launch);
		}
		activity = launch.get();
	}

	/** The process's end: the surface goes, and the render thread, which ends only at destroy, is stopped. */
	@After
	public void end() throws InterruptedException {
		SurfaceHolder holder = ((SurfaceView) GameHost.gameView(activity)).getHolder();
		for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) GameHost.gameView(activity)).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// interrupt is repeated with a 100 ms join until the thread is gone, so no GLThread
			// outlives the test.
			while (thread.getName().equals("GLThread") && thread.isAlive()) {
				thread.interrupt();
				thread.join(100);
			}
		}
	}

	protected String call(int code, String json) throws Exception {
		// The code is passed as its decimal string, so 7 becomes "7".
		FutureTask<String> engine = new FutureTask<String>(() -> Triniti2DActivity.jsBridge.dispatch("" + code, json));
		new Thread(engine).start();
		return engine.get();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Shows the game's surface and waits for the engine's init. */
	protected void render(int width, int height) throws InterruptedException {
		GameHost.showSurface(activity, width, height);
		GameHost.awaitEngine("T2DViewerInit");
	}
}

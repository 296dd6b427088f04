package host;

import android.content.res.AssetManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the game's native engine: a Robolectric shadow of Triniti2DViewerRenderer's natives
 * (and, in Events, of Triniti2DActivity.notifyEvent, otherwise the activity's usual shadow). No game logic: each call is kept with its
 * arguments so that a run can see what reached the engine; frames are counted.
 */
@Implements(className = "com.sysaria.android.Triniti2DViewerRenderer", isInAndroidSdk = false)
public class EngineStandIn {
	public static final List<String> calls = new CopyOnWriteArrayList<String>();
	public static final AtomicInteger frames = new AtomicInteger();

	static void keep(Object... call) {
		StringBuilder line = new StringBuilder();
		for (Object part : call) {
			line.append(line.length() > 0 ? " " : "").append(part);
		}
		calls.add(line.toString());
	}

	@Implementation
	protected static void T2DMViewerResize(int displayWidth, int displayHeight) {
		keep("T2DMViewerResize", displayWidth, displayHeight);
	}

	@Implementation
	protected static void T2DViewerInit() {
		keep("T2DViewerInit");
	}

	@Implementation
	protected static void T2DViewerRender() {
		frames.incrementAndGet();
	}

	@Implementation
	protected static void T2DViewerTouch(int index, int action, int x, int y) {
		keep("T2DViewerTouch", index, action, x, y);
	}

	@Implementation
	protected static void T2DViewerPause() {
		keep("T2DViewerPause");
	}

	@Implementation
	protected static void T2DViewerResume() {
		keep("T2DViewerResume");
	}

	@Implementation
	protected static void T2DViewerDone() {
		keep("T2DViewerDone");
	}

	/**
	 * The AssetManager is not kept, so the line shows only the two paths.
	 */
	@Implementation
	protected static void T2DViewerSetPath(String libPath, String dataPath, AssetManager assets) {
		keep("T2DViewerSetPath", libPath, dataPath);
	}

	@Implementation
	protected static void T2DJavaToCppEvent(int event, String param) {
		keep("T2DJavaToCppEvent", event, param);
	}

	@Implements(className = "com.sysaria.android.Triniti2DActivity", isInAndroidSdk = false)
	public static class Events extends ShadowActivity {
		@Implementation
		protected static void notifyEvent(String event, String param) {
			keep("notifyEvent", event, param);
		}
	}
}

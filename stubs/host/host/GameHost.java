package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.PlayStoreStandIn;
import com.gamebau.miniwarriors.MiniWarriorsActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host that starts the game, under Robolectric (README: the start command). It does Android's
 * part: binds the Play store stand-in, launches MiniWarriorsActivity, creates the game's surface at
 * 1280x800, lets frames draw and writes a picture of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameHost {
	public static PlayStoreStandIn store;

	/** Installs the GPU stand-in, binds a new Play store stand-in and launches the game. */
	public static MiniWarriorsActivity launch() {
		return launch(new PlayStoreStandIn(RuntimeEnvironment.getApplication()));
	}

	public static MiniWarriorsActivity launch(PlayStoreStandIn playStore) {
		GpuStandIn.install();
		store = playStore;
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(PlayStoreStandIn.BIND).setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), store);
		MiniWarriorsActivity activity = Robolectric.setupActivity(MiniWarriorsActivity.class);
		shadowOf(activity.getMainLooper()).idle();
		return activity;
	}

	public static View gameView(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	/** The window system's part: the game's surface is created at width x height. */
	public static void showSurface(Activity activity, int width, int height) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) gameView(activity)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(0, width, height);
	}

	/** Waits up to 10 s for a call to reach the engine. */
	public static void awaitEngine(String call) throws InterruptedException {
		for (int i = 0; i < 200 && !EngineStandIn.calls.contains(call); i++) {
			Thread.sleep(50);
		}
	}

	@Test
	public void start() throws Exception {
		MiniWarriorsActivity activity = launch();
		showSurface(activity, 1280, 800);
		awaitEngine("T2DViewerInit");
		while (EngineStandIn.frames.get() < 30) {
			Thread.sleep(50);
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Engine calls: " + EngineStandIn.calls + ", frames " + EngineStandIn.frames + ", viewport "
				+ GpuStandIn.calls + "; picture of the screen: target/screen.png");
	}
}

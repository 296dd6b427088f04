/*
 * Tests the activity from launch to finish: the splash over the game view, the answers of the
 * numbered device, game service and Kakao codes, URL and accelerometer events, music, sounds and
 * the blocking dialog. call sends a code and reads its answer, and idle runs what was posted to
 * the main looper. The sound tests reset SoundPoolCalls with start because its lists are static.
 */
package com.sysaria.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import host.EngineStandIn;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

public class StartTest extends GameTest {
	@Test
	public void splashOverTheGameUntil100Then101Quits() throws Exception {
		// The game view sits at index 0, with the splash above it at index 1.
		assertEquals(2, activity.relativeLayout.getChildCount());
		assertTrue(activity.relativeLayout.getChildAt(0) instanceof GameSurfaceView);
		assertEquals(activity.splashView, activity.relativeLayout.getChildAt(1));
		assertTrue(EngineStandIn.calls.get(0).startsWith("T2DViewerSetPath"));

		// Code 100 removes the splash, leaving one child, and hides it; code 101 then finishes the
		// activity.
		call(100, "");
		idle();
		assertEquals(1, activity.relativeLayout.getChildCount());
		assertEquals(View.INVISIBLE, activity.splashView.getVisibility());
		assertFalse(activity.isFinishing());
		call(101, "");
		idle();
		assertTrue(activity.isFinishing());
		// Destroying the activity must end the engine and hand back glLock, leaving its one permit
		// free.
		activity.onDestroy();
		assertTrue(EngineStandIn.calls.contains("T2DViewerDone"));
		assertEquals(1, Triniti2DGLSurfaceView.glLock.availablePermits());
	}

	@Test
	public void deviceFacts() throws Exception {
		assertEquals("Android" + Build.VERSION.RELEASE, call(10, ""));
		assertEquals("1", call(19, ""));
		assertEquals(Build.ID, call(20, ""));
		assertEquals(36, call(21, "").length());
		assertEquals("1.0", call(22, ""));
		assertEquals(Locale.getDefault().getCountry(), call(28, ""));
		assertEquals(Locale.getDefault().getLanguage(), call(31, ""));
		assertEquals("false", call(36, ""));
		assertEquals(844, Triniti2DActivity.jsBridge.readAsset("sound.wav").length);
	}

	@Test
	public void gameServiceAndKakaoCodesAnswerAsWritten() throws Exception {
		// Given a JSON with every field they read, these codes all answer an empty string.
		for (int code : new int[] { 1, 2, 3, 4, 5, 33, 61, 70 }) {
			assertEquals("", call(code, "{\"gameName\":\"g\",\"gameKey\":\"k\",\"gameSecret\":\"s\",\"gameID\":\"1\","
					+ "\"leaderboard\":\"l\",\"score\":1,\"achievementID\":1,\"openType\":1}"));
		}
		call(32, "number");
		assertEquals("number", Triniti2DActivity.mInputType);
		assertEquals("-1", call(34, ""));
		assertEquals("0", call(57, ""));
		assertEquals("0", call(71, ""));
		assertEquals("0", call(49, ""));
		call(40, "");
		call(51, "");
		call(53, "{\"userid\":\"u\",\"message\":\"m\"}");
		call(55, "{\"userid\":\"u\",\"message\":\"m\"}");
		call(58, "");
		idle();
		// The Kakao answers change only after idle runs the posted requests; for example, 49 goes
		// from "0" to "2".
		assertEquals("2", call(49, ""));
		assertEquals("2", call(52, ""));
		assertEquals("-1", call(54, ""));
		assertEquals("0", call(59, ""));
		assertTrue(Triniti2DActivity.kakaoUnregister);
		for (int code : new int[] { 41, 42, 48, 56, 60 }) {
			assertEquals("", call(code, ""));
		}
		assertEquals("0", call(62, ""));
		assertArrayEquals(new byte[0], Triniti2DActivity.jsBridge.dispatchBytes("48", ""));
	}

	@Test
	public void urlOpensAndAccelerometerReachesTheEngine() throws Exception {
		call(8, "{\"url\":\"http://example.com/\"}");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/", view.getDataString());

		// render brings up the engine first, so that the sensor values, joined by commas, can
		// reach it as event 13.
		render(1280, 800);
		SensorManager sensors = (SensorManager) activity.getSystemService(SensorManager.class);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		call(13, "");
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 1, 2, 3 }).build());
		assertTrue(EngineStandIn.calls.contains("T2DJavaToCppEvent 13 1.0,2.0,3.0"));
	}

	@Test
	public void musicAndSoundPlayAssets() throws Exception {
		// Every source reports a 1000 ms duration and no preparation delay, so play can start at
		// once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MusicPlayer music = Triniti2DActivity.musicPlayer;
		music.play("sound.wav", true);
		assertTrue(music.isPlaying());
		music.setVolume(0.8f);
		assertEquals(0.8f, music.getVolume(), 0);
		// The activity pauses the music on pause and starts it again on resume.
		activity.onPause();
		assertFalse(music.isPlaying());
		activity.onResume();
		assertTrue(music.isPlaying());
		music.pause();
		music.resume();
		assertTrue(music.isPlaying());
		music.stop();
		assertFalse(music.isPlaying());

		SoundManager sounds = Triniti2DActivity.soundManager;
		// playSound answers 0 for an asset it can open and 1 for a missing one.
		assertEquals(0, sounds.loadSound("sound.wav"));
		assertEquals(0, sounds.playSound("sound.wav", false));
		assertEquals(1, sounds.playSound("missing.wav", false));
		sounds.stop(0);
	}

	@Test
	public void aNewSoundPlaysOnceLoadedAndItsStreamStopsPausesAndResumes() {
		SoundPoolCalls.start();
		SoundManager sounds = Triniti2DActivity.soundManager;
		// A looping sound that is not yet loaded is only loaded at first. It plays once loaded(1)
		// fires, with loop -1, and its stream 101 then takes the pause, resume and stop.
		assertEquals(0, sounds.playSound("sound.wav", true));
		assertEquals(Arrays.asList("load 1"), SoundPoolCalls.calls);
		SoundPoolCalls.loaded(1);
		sounds.pause(0);
		sounds.resume(0);
		sounds.stop(0);
		assertEquals(Arrays.asList("load 1", "play 1 loop -1", "pause 101", "resume 101", "stop 101"), SoundPoolCalls.calls);
	}

	@Test
	public void onlyTheLoadedSoundPlaysAndUnloadingOneKeepsTheOthers() {
		SoundPoolCalls.start();
		SoundPoolManager pools = new SoundPoolManager();
		// Load order gives a sample 1 and b sample 2, and only a, which was asked to play, plays
		// when loaded. After a is unloaded, playing b uses sample 2 at once, while playing a loads
		// it again as sample 3 and waits.
		pools.play(activity, "a", "sound.wav", true);
		pools.load(activity, "b", "sound.wav");
		SoundPoolCalls.loaded(1);
		SoundPoolCalls.loaded(2);
		pools.unload("a");
		pools.play(activity, "b", "sound.wav", false);
		pools.play(activity, "a", "sound.wav", false);
		assertEquals(Arrays.asList("load 1", "load 2", "play 1 loop -1", "unload 1", "play 2 loop 0", "load 3"),
				SoundPoolCalls.calls);
	}

	@Test
	public void buttonsAnswerZeroForOkAndOneForCancel() {
		for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			BlockingAlertDialog builder = new BlockingAlertDialog(activity, "T", "M", "OK", "Back");
			// The handler on the main looper makes the result arrive on idle: the positive button
			// gives 0 and the negative button gives 1.
			builder.handler = new Handler(Looper.getMainLooper());
			AlertDialog dialog = builder.show();
			dialog.getButton(button).performClick();
			idle();
			assertEquals(button == AlertDialog.BUTTON_POSITIVE ? 0 : 1, builder.getResult());
		}
		// An empty cancel label hides the negative button.
		assertEquals(View.GONE, new BlockingAlertDialog(activity, "T", "M", "OK", "").show().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
	}
}

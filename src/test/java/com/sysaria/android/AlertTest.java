/*
 * Checks that code 11 opens a two-button alert built from its JSON and answers at once, and that
 * code 12 keeps answering "-1" while no button has been pressed.
 */
package com.sysaria.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The blocking dialog loops on the main thread, which runs on its own thread in this looper mode. A
 * button's answer ends that loop with an exception, which Robolectric takes for a crash of the main
 * looper, so this test stops while the dialog is open; StartTest checks the buttons' answers.
 */
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AlertTest extends GameTest {
	@Test
	public void alertShowsWhile12AnswersPending() throws Exception {
		assertEquals("-1", call(11, "{\"title\":\"T\",\"message\":\"M\",\"button1\":\"OK\",\"button2\":\"Back\"}"));
		// The dialog is shown through the main looper, so the queued work must run before
		// getLatestAlertDialog can return it.
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("T", shadowOf(dialog).getTitle());
		assertEquals("M", shadowOf(dialog).getMessage());
		// button1 becomes the positive button and button2 the negative one.
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("Back", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertEquals("-1", call(12, ""));
	}
}

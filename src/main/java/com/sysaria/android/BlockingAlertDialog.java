/*
 * Shows a modal alert and blocks the calling thread until a button is pressed, by running a nested
 * message loop that the button's message ends. The dialog is not cancelable, so only its buttons
 * end the wait.
 */
package com.sysaria.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class BlockingAlertDialog extends AlertDialog.Builder {

	public BlockingAlertDialog(Activity activity, String title, String message, String ok, String cancel) {
		super(activity);
		
		this.setTitle(title);
		this.setMessage(message);
		this.setCancelable(false);
		
		this.setPositiveButton(ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				complete(0); // 0 for OK
			}
		});
		
		// With a null or empty cancel label, the dialog shows only the OK button.
		if (cancel != null && cancel.length() != 0) {
			this.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					complete(1); // dismissed or otherwise
				}
			});
		}
	}
	
	public int getResult() {

		return result;
	}

	public void setResult(int result_) {

		result = result_;
	}

	public void complete(int result) { // ok = 0, cancel = 1
		
		setResult(result);
		// handler exists only after showAndWait has run, so complete must follow it.
		handler.sendMessage(handler.obtainMessage());
	}

	public int showAndWait() {
				
		// The handler binds to the calling thread's looper, so showAndWait must run on a thread
		// that has one.
		handler = new Handler() {
	        @Override
	        public void handleMessage(Message message) {
	            throw new RuntimeException();
	        }
	    };
		
		super.show();
		    
		// The handler's exception ends the nested loop once a button is pressed
		try {
	        Looper.loop();
	    }
	    catch(RuntimeException e) {
	    }
	    
		return result;
	}

	int result;
	Handler handler;
}

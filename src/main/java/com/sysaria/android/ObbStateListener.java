/*
 * Abstract OBB state listener whose override only forwards each change to the platform base class.
 */
package com.sysaria.android;

import android.os.storage.OnObbStateChangeListener;

public abstract class ObbStateListener extends OnObbStateChangeListener {
	@Override
	public void onObbStateChange(String path, int state) {
		super.onObbStateChange(path, state);
	}
}

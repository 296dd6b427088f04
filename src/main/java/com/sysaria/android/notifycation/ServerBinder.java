/*
 * Binder that only holds a reference to the Server that created it.
 */
package com.sysaria.android.notifycation;

import android.os.Binder;

public class ServerBinder extends Binder {
	final Server service;

	public ServerBinder(Server service) {
		super();
		this.service = service;
	}
}

/*
 * Contract for picking one EGLConfig for a display; EglHelper.start calls it.
 */
package com.sysaria.android;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public interface ConfigChooser {
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}

/*
 * Picks an EGLConfig in two EGL queries and leaves the final choice to a subclass. The constructor
 * adapts the attribute spec once, so view.eglContextClientVersion must be set before the chooser
 * is built. chooseConfig counts the matches first, then fetches them all and hands them to
 * selectConfig. It throws IllegalArgumentException if EGL fails, nothing matches, or the subclass
 * returns null.
 */
package com.sysaria.android;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

abstract class BaseConfigChooser
implements ConfigChooser {
	public BaseConfigChooser( Triniti2DGLSurfaceView view_, int[] configSpec_) {
		view = view_;
		configSpec = filterConfigSpec(configSpec_);
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] num_config = new int[1];
		// The first call passes a null array only to learn how many configs match.
		if (!egl.eglChooseConfig(display, configSpec, null, 0, num_config)) {
			throw new IllegalArgumentException("eglChooseConfig failed");
		} else {
			int numConfigs = num_config[0];
			if (numConfigs <= 0) {
				throw new IllegalArgumentException("No configs match configSpec");
			}
			
			EGLConfig[] configs = new EGLConfig[numConfigs];
			// The count from the first call sizes the array, so every matching config is fetched.
			if (!egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config)) {
				throw new IllegalArgumentException("eglChooseConfig#2 failed");
			} else {
				EGLConfig config = selectConfig(egl, display, configs);
				if (config == null) {
					throw new IllegalArgumentException("No config chosen");
				}
				return config;
			}
		}
	}

	abstract EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);

	final Triniti2DGLSurfaceView view;
	protected int[] configSpec;
	
	/**
	 * Reads view.eglContextClientVersion when the chooser is built. When it is 2, the final
	 * EGL_NONE is replaced by one extra pair plus a new EGL_NONE, so 13 entries become 15. The spec
	 * must end in EGL_NONE.
	 */
	private int[] filterConfigSpec(int[] configSpec_) {
		if (view.eglContextClientVersion != 2) {
			return configSpec_;
		}
		int len = configSpec_.length;
		int[] newConfigSpec = new int[len + 2];
		System.arraycopy(configSpec_, 0, newConfigSpec, 0, len-1);
		newConfigSpec[len-1] = EGL10.EGL_RENDERABLE_TYPE;
		newConfigSpec[len] = EGL14.EGL_OPENGL_ES2_BIT;
		newConfigSpec[len+1] = EGL10.EGL_NONE;
		return newConfigSpec;
	}
}

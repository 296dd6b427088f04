package com.sysaria.android;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Counts matching configs, fetches them, then lets the subclass pick one. Every failure throws
 * instead of returning null.
 */
abstract class BaseConfigChooser
implements ConfigChooser {
	public BaseConfigChooser( Triniti2DGLSurfaceView view_, int[] configSpec_) {
		view = view_;
		configSpec = filterConfigSpec(configSpec_);
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] num_config = new int[1];
		// The first call passes no array and only counts matches.
		if (!egl.eglChooseConfig(display, configSpec, null, 0, num_config)) {
			throw new IllegalArgumentException("eglChooseConfig failed");
		} else {
			int numConfigs = num_config[0];
			if (numConfigs <= 0) {
				throw new IllegalArgumentException("No configs match configSpec");
			}
			
			EGLConfig[] configs = new EGLConfig[numConfigs];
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
	 * Reads view.reserved when the chooser is built. When it is 2, the final 12344 is replaced by
	 * one extra pair plus a new 12344, so 13 entries become 15. The spec must end in 12344.
	 */
	private int[] filterConfigSpec(int[] configSpec_) {
		if (view.reserved != 2) {
			return configSpec_;
		}
		int len = configSpec_.length;
		int[] newConfigSpec = new int[len + 2];
		System.arraycopy(configSpec_, 0, newConfigSpec, 0, len-1);
		newConfigSpec[len-1] = 12352;
		newConfigSpec[len] = 4;
		newConfigSpec[len+1] = 12344;
		return newConfigSpec;
	}
}

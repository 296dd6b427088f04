package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the platform's EGLContext on the test class path: getEGL gives the EGL that the GPU
 * stand-in installed. Robolectric loads it outside its sandbox, so it names no class of the sandbox.
 */
public abstract class EGLContext {
	public static EGL installed;

	/**
	 * Gives null before install, unlike Android's.
	 */
	public static EGL getEGL() {
		return installed;
	}

	public abstract GL getGL();
}

package host;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GPU, on the test class path only: EGL10 and GL10 as proxies. One display with
 * the configs below; contexts and surfaces handed out; buffer swaps paced like a 60 Hz display and
 * counted; glViewport kept so that a run can see it. Other calls succeed and do nothing.
 */
public class GpuStandIn {
	/** Each config's red, green, blue, alpha, depth and stencil sizes. */
	static final int[][] configs = { { 8, 8, 8, 8, 24, 8 }, { 5, 6, 5, 0, 16, 0 }, { 8, 8, 8, 0, 0, 0 } };
	static final int[] SIZES = { EGL10.EGL_RED_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_BLUE_SIZE,
			EGL10.EGL_ALPHA_SIZE, EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE };
	public static final List<String> calls = new CopyOnWriteArrayList<String>();
	public static final AtomicInteger swaps = new AtomicInteger();
	public static final EGL10 egl = (EGL10) proxy(EGL10.class);
	public static final Object gl = proxy(GL10.class, GL.class);

	/** Makes this the EGL that EGLContext.getEGL gives. */
	public static void install() {
		EGLContext.installed = egl;
	}

	public static class Config extends EGLConfig {
		public final int[] sizes;

		public Config(int[] sizes) {
			this.sizes = sizes;
		}
	}

	static Object proxy(Class<?>... types) {
		return Proxy.newProxyInstance(GpuStandIn.class.getClassLoader(), types, (self, method, args) -> invoke(method, args));
	}

	static Object invoke(Method method, Object[] args) {
		switch (method.getName()) {
		case "eglGetDisplay":
			return new EGLDisplay() {};
		case "eglChooseConfig":
			// Fails only for EGL_NO_DISPLAY.
			return args[0] != EGL10.EGL_NO_DISPLAY && chooseConfig((int[]) args[1], (EGLConfig[]) args[2], (int[]) args[4]);
		case "eglGetConfigAttrib":
			// Attributes other than the six sizes answer false and 0 here, while EGL answers every
			// valid attribute.
			int index = indexOf((Integer) args[2]);
			((int[]) args[3])[0] = index < 0 ? 0 : ((Config) args[1]).sizes[index];
			return index >= 0;
		case "eglCreateContext":
			return new EGLContext() {
				@Override
				public GL getGL() {
					return (GL) gl;
				}
			};
		case "eglCreateWindowSurface":
			return new EGLSurface() {};
		case "eglSwapBuffers":
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			swaps.incrementAndGet();
			return true;
		// Always EGL_SUCCESS, even after a failed call, unlike EGL.
		case "eglGetError":
			return EGL10.EGL_SUCCESS;
		case "glViewport":
			calls.add("glViewport " + Arrays.toString(args));
			return null;
		}
		return method.getReturnType() == boolean.class ? (Object) true : null;
	}

	/** The configs whose sizes are at least those that the spec asks for. */
	static boolean chooseConfig(int[] spec, EGLConfig[] found, int[] count) {
		count[0] = 0;
		for (int[] sizes : configs) {
			boolean matches = true;
			for (int i = 0; spec[i] != EGL10.EGL_NONE; i += 2) {
				int index = indexOf(spec[i]);
				matches &= index < 0 || sizes[index] >= spec[i + 1];
			}
			if (matches && found != null && count[0] < found.length) {
				found[count[0]] = new Config(sizes);
			}
			count[0] += matches ? 1 : 0;
		}
		return true;
	}

	static int indexOf(int attribute) {
		for (int i = 0; i < SIZES.length; i++) {
			if (SIZES[i] == attribute) {
				return i;
			}
		}
		return -1;
	}
}

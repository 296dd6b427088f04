package javax.microedition.khronos.opengles;

/**
 * Stand-in for the platform's GL10 on the test class path, with the call that the renderer makes.
 * Robolectric loads javax.* outside its sandbox but GL inside it, so this one does not extend GL:
 * the GPU stand-in's GL is both.
 */
public interface GL10 {
	void glViewport(int x, int y, int width, int height);
}

/*
 * Stand-in for the device's EGL entry point (javax.microedition.khronos.egl.EGLContext), for the
 * Robolectric host only (compiled with the tests, ahead of android-all on the class path). The
 * platform's class hands out the native EGL, which cannot load here; this one hands out HostEgl, a
 * plain EGL in Java. Same public members as the platform's.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = new HostEgl();

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}

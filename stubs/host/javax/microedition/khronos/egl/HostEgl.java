/*
 * Stand-in for the device's EGL (the native EGL10 behind EGLContext.getEGL()), for the Robolectric
 * host only, in plain Java: one display, one config (RGBA 8888, depth 16, no stencil, OpenGL ES 2),
 * contexts, pbuffer and window surfaces of the asked size, and the context and surfaces current on
 * each thread. Nothing is drawn here; the GL stand-in (com.selderia.makeup.host.OpenGlHost) keeps
 * what is drawn on each surface. A window's swap waits one 60 Hz frame, as a display would.
 */
package javax.microedition.khronos.egl;

import com.google.android.gles_jni.EGLContextImpl;

import java.util.concurrent.atomic.AtomicLong;

class HostEgl implements EGL10 {
    private static final int[][] CONFIG_ATTRIBS = {
        {EGL_RED_SIZE, 8}, {EGL_GREEN_SIZE, 8}, {EGL_BLUE_SIZE, 8}, {EGL_ALPHA_SIZE, 8}, {EGL_DEPTH_SIZE, 16},
        {EGL_STENCIL_SIZE, 0}, {EGL_CONFIG_ID, 1}, {EGL_RENDERABLE_TYPE, 4}, {EGL_SURFACE_TYPE, 5},
    };
    private static final EGLDisplay DISPLAY = new EGLDisplay() {
    };
    private static final EGLConfig CONFIG = new EGLConfig() {
    };

    /** A surface of a size; a window's is the size its view reports (0 here, the view tells GL its size). */
    static final class Surface extends EGLSurface {
        final int width;
        final int height;
        final boolean window;

        Surface(int width, int height, boolean window) {
            this.width = width;
            this.height = height;
            this.window = window;
        }
    }

    private final AtomicLong ids = new AtomicLong();
    /** This thread's current display, draw surface, read surface and context. */
    private final ThreadLocal<Object[]> current = new ThreadLocal<Object[]>() {
        @Override
        protected Object[] initialValue() {
            return new Object[] {EGL_NO_DISPLAY, EGL_NO_SURFACE, EGL_NO_SURFACE, EGL_NO_CONTEXT};
        }
    };

    private static int attrib(int[] list, int name) {
        for (int i = 0; list != null && i + 1 < list.length && list[i] != EGL_NONE; i += 2) {
            if (list[i] == name) {
                return list[i + 1];
            }
        }
        return 0;
    }

    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return DISPLAY;
    }

    public boolean eglInitialize(EGLDisplay display, int[] version) {
        if (version != null) {
            version[0] = 1;
            version[1] = 4;
        }
        return display == DISPLAY;
    }

    public boolean eglTerminate(EGLDisplay display) {
        return display == DISPLAY;
    }

    /**
     * Ignores attribList and always offers the one config, where a device's EGL returns only the
     * configs that match the requested attributes.
     */
    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
        return eglGetConfigs(display, configs, configSize, numConfig);
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        if (configs != null && configSize > 0) {
            configs[0] = CONFIG;
        }
        if (numConfig != null) {
            numConfig[0] = 1;
        }
        return display == DISPLAY;
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        value[0] = 0;
        for (int[] pair : CONFIG_ATTRIBS) {
            if (pair[0] == attribute) {
                value[0] = pair[1];
            }
        }
        return config == CONFIG;
    }

    /**
     * Ignores shareContext and attribList, including the client version asked for, where a
     * device's EGL shares objects with shareContext and fails for a version it cannot provide.
     */
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
        return config == CONFIG ? new EGLContextImpl(ids.incrementAndGet()) : EGL_NO_CONTEXT;
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return context instanceof EGLContextImpl && context != EGL_NO_CONTEXT;
    }

    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        value[0] = attribute == EGL_CONFIG_ID ? 1 : 0;
        return true;
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
        return new Surface(attrib(attribList, EGL_WIDTH), attrib(attribList, EGL_HEIGHT), false);
    }

    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
        return nativeWindow == null ? EGL_NO_SURFACE : new Surface(0, 0, true);
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
        return EGL_NO_SURFACE;
    }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return surface instanceof Surface;
    }

    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        if (!(surface instanceof Surface)) {
            return false;
        }
        value[0] = attribute == EGL_WIDTH ? ((Surface) surface).width : attribute == EGL_HEIGHT ? ((Surface) surface).height : 0;
        return true;
    }

    /**
     * Accepts any arguments and always returns true, where a device's EGL checks that the display,
     * surfaces and context fit together and fails with an error otherwise.
     */
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        current.set(new Object[] {context == EGL_NO_CONTEXT ? EGL_NO_DISPLAY : display, draw, read, context});
        return true;
    }

    public EGLContext eglGetCurrentContext() {
        return (EGLContext) current.get()[3];
    }

    public EGLDisplay eglGetCurrentDisplay() {
        return (EGLDisplay) current.get()[0];
    }

    public EGLSurface eglGetCurrentSurface(int readdraw) {
        return (EGLSurface) current.get()[readdraw == EGL_READ ? 2 : 1];
    }

    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        if (surface instanceof Surface && ((Surface) surface).window) {
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return surface instanceof Surface;
    }

    /**
     * Always EGL_SUCCESS, where a device's EGL returns the error left by the last failing call on
     * this thread.
     */
    public int eglGetError() {
        return EGL_SUCCESS;
    }

    public String eglQueryString(EGLDisplay display, int name) {
        return name == EGL_VERSION ? "1.4" : name == EGL_VENDOR ? "host stand-in" : "";
    }

    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        return false;
    }

    public boolean eglReleaseThread() {
        current.remove();
        return true;
    }

    public boolean eglWaitGL() {
        return true;
    }

    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}

/*
 * Stand-in for the device's OpenGL ES 2.0 renderer, for the Robolectric host only (compiled with
 * the tests; robolectric.properties names these shadows). Robolectric has no GPU and no EGL; this
 * lets GPUImage's Java and the project's filters run: the host reports OpenGL ES 2.0, EGL is HostEgl,
 * and the GL calls that matter for what is shown are followed: which picture each texture holds
 * (GLUtils' uploads), which texture is bound to unit 0 and where a draw goes (the current surface, or
 * the texture of the bound framebuffer). No shader is computed: a draw puts unit 0's picture on its
 * target, and the read-back (GPUImageNativeLibrary.adjustBitmap, native code of the served GPUImage
 * that cannot load here) gives the current surface's picture at the output's size. Other GL calls do
 * what Robolectric's ShadowGLES20 does, or nothing. Two members of the platform's and GPUImage's Java
 * that call EGLContext.getGL() (PixelBuffer's constructor, GLSurfaceView's EglHelper.createGL) are
 * done here with the same EGL calls: on this host that one call cannot link (Robolectric loads GL in
 * its sandbox but EGL outside it).
 */
package com.selderia.makeup.host;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.util.ReflectionHelpers;

public final class OpenGlHost {
    /** Each EGL context's textures and framebuffers. */
    private static final Map<EGLContext, Gl> CONTEXTS = Collections.synchronizedMap(new WeakHashMap<EGLContext, Gl>());
    /** The picture last drawn on each EGL surface. */
    private static final Map<EGLSurface, Bitmap> SURFACES = Collections.synchronizedMap(new WeakHashMap<EGLSurface, Bitmap>());

    private static final class Gl {
        int unit;
        int framebuffer;
        final Map<Integer, Integer> bound = new HashMap<Integer, Integer>();
        final Map<Integer, Bitmap> textures = new HashMap<Integer, Bitmap>();
        final Map<Integer, Integer> attached = new HashMap<Integer, Integer>();
    }

    private OpenGlHost() {
    }

    private static EGL10 egl() {
        return (EGL10) EGLContext.getEGL();
    }

    /** The current context's state. */
    private static Gl gl() {
        EGLContext context = egl().eglGetCurrentContext();
        synchronized (CONTEXTS) {
            Gl gl = CONTEXTS.get(context);
            if (gl == null) {
                CONTEXTS.put(context, gl = new Gl());
            }
            return gl;
        }
    }

    /** A GL10 whose calls do nothing (GPUImage draws through GLES20); also a GL of Robolectric's sandbox. */
    private static Object noOpGl() {
        return Proxy.newProxyInstance(OpenGlHost.class.getClassLoader(), new Class<?>[] {GL.class, GL10.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        Class<?> type = method.getReturnType();
                        return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
                    }
                });
    }

    /** A draw: unit 0's picture goes to the bound framebuffer's texture, or to the current surface. */
    private static void draw() {
        Gl gl = gl();
        Bitmap picture = gl.textures.get(gl.bound.get(0));
        if (gl.framebuffer == 0) {
            EGLSurface surface = egl().eglGetCurrentSurface(EGL10.EGL_DRAW);
            if (picture == null) {
                SURFACES.remove(surface);
            } else {
                SURFACES.put(surface, picture);
            }
        } else if (gl.attached.containsKey(gl.framebuffer)) {
            gl.textures.put(gl.attached.get(gl.framebuffer), picture);
        }
    }

    /** GPUImage's check reads the device's OpenGL ES version: 2.0. */
    @Implements(ActivityManager.class)
    public static class ShadowGlActivityManager extends ShadowActivityManager {
        @Implementation
        @Override
        protected ConfigurationInfo getDeviceConfigurationInfo() {
            ConfigurationInfo info = super.getDeviceConfigurationInfo();
            if (info.reqGlEsVersion == 0) {
                info.reqGlEsVersion = 0x20000;
            }
            return info;
        }
    }

    @Implements(GLES20.class)
    public static class ShadowGles extends ShadowGLES20 {
        @Implementation
        protected static void glActiveTexture(int texture) {
            gl().unit = texture - GLES20.GL_TEXTURE0;
        }

        @Implementation
        protected static void glBindTexture(int target, int texture) {
            Gl gl = gl();
            gl.bound.put(gl.unit, texture);
        }

        @Implementation
        protected static void glBindFramebuffer(int target, int framebuffer) {
            gl().framebuffer = framebuffer;
        }

        @Implementation
        protected static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
            Gl gl = gl();
            gl.attached.put(gl.framebuffer, texture);
        }

        @Implementation
        protected static void glDrawArrays(int mode, int first, int count) {
            draw();
        }

        @Implementation
        protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
            draw();
        }
    }

    /** A bitmap uploaded to the bound texture: the texture holds a copy of it. */
    @Implements(GLUtils.class)
    public static class ShadowGlUtils {
        private static int upload(Bitmap bitmap) {
            Gl gl = gl();
            gl.textures.put(gl.bound.get(gl.unit), bitmap.copy(Bitmap.Config.ARGB_8888, false));
            return 0;
        }

        @Implementation
        protected static int native_texImage2D(int target, int level, int internalformat, Bitmap bitmap, int type, int border) {
            return upload(bitmap);
        }

        @Implementation
        protected static int native_texSubImage2D(int target, int level, int xoffset, int yoffset, Bitmap bitmap, int format, int type) {
            return upload(bitmap);
        }
    }

    /** GPUImage's native library: the read-back is the current surface's picture at the bitmap's size. */
    @Implements(className = "jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary", isInAndroidSdk = false)
    public static class ShadowGpuImageNativeLibrary {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static void adjustBitmap(Bitmap bitmap) {
            Bitmap picture = SURFACES.get(egl().eglGetCurrentSurface(EGL10.EGL_READ));
            if (picture == null) {
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] from = new int[picture.getWidth() * picture.getHeight()];
            picture.getPixels(from, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
            int[] to = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    to[y * width + x] = from[y * picture.getHeight() / height * picture.getWidth() + x * picture.getWidth() / width];
                }
            }
            bitmap.setPixels(to, 0, width, 0, 0, width, height);
        }
    }

    /** PixelBuffer's constructor: the same EGL calls, its GL from here. */
    @Implements(className = "jp.co.cyberagent.android.gpuimage.PixelBuffer", isInAndroidSdk = false)
    public static class ShadowPixelBuffer {
        @RealObject
        private Object buffer;

        @Implementation
        protected void __constructor__(int width, int height) {
            EGL10 egl = egl();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, new int[2]);
            ReflectionHelpers.setField(buffer, "width", width);
            ReflectionHelpers.setField(buffer, "height", height);
            ReflectionHelpers.setField(buffer, "egl10", egl);
            ReflectionHelpers.setField(buffer, "eglDisplay", display);
            EGLConfig config = ReflectionHelpers.callInstanceMethod(buffer, "chooseConfig");
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, new int[] {0x3098, 2, EGL10.EGL_NONE});
            EGLSurface surface = egl.eglCreatePbufferSurface(display, config,
                    new int[] {EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
            egl.eglMakeCurrent(display, surface, surface, context);
            ReflectionHelpers.setField(buffer, "eglConfig", config);
            ReflectionHelpers.setField(buffer, "eglContext", context);
            ReflectionHelpers.setField(buffer, "eglSurface", surface);
            ReflectionHelpers.setField(buffer, "gl10", noOpGl());
            ReflectionHelpers.setField(buffer, "mThreadOwner", Thread.currentThread().getName());
        }
    }

    /** GLSurfaceView's EglHelper.createGL: the GL of the current context, from here. */
    @Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
    public static class ShadowEglHelper {
        @Implementation
        protected GL createGL() {
            return (GL) noOpGl();
        }
    }
}

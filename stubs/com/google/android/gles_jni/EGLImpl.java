// Stand-in for the device's EGL (a renderer; android-all's copy is native and can't load under Robolectric).
// It behaves as a device whose GPU never comes up: it lists one GL ES 2 config (libGDX asks for one before it makes
// its view), but there is no display, context or surface; every other EGL call fails with EGL_NOT_INITIALIZED, so the
// app's renderers draw nothing and go on.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
  private static final int EGL_NOT_INITIALIZED = 0x3001;

  public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
    if (count != null && count.length > 0) count[0] = 1;
    if (configs != null && size > 0) configs[0] = new EGLConfig() {};
    return true;
  }

  public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) { return false; }

  public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
    return EGL_NO_CONTEXT;
  }

  public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
    return EGL_NO_SURFACE;
  }

  public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) {
    return EGL_NO_SURFACE;
  }

  public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) {
    return EGL_NO_SURFACE;
  }

  public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return false; }

  public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return false; }

  public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) { return false; }

  public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
    return eglChooseConfig(display, null, configs, size, count);
  }

  public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }

  public EGLDisplay eglGetCurrentDisplay() { return EGL_NO_DISPLAY; }

  public EGLSurface eglGetCurrentSurface(int readdraw) { return EGL_NO_SURFACE; }

  public EGLDisplay eglGetDisplay(Object nativeDisplay) { return EGL_NO_DISPLAY; }

  public int eglGetError() { return EGL_NOT_INITIALIZED; }

  public boolean eglInitialize(EGLDisplay display, int[] version) { return false; }

  public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
    return false;
  }

  public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return false; }

  public String eglQueryString(EGLDisplay display, int name) { return null; }

  public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return false; }

  public boolean eglReleaseThread() { return true; }

  public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return false; }

  public boolean eglTerminate(EGLDisplay display) { return true; }

  public boolean eglWaitGL() { return false; }

  public boolean eglWaitNative(int engine, Object bindTarget) { return false; }
}

// Replacement for the platform's EGLContextImpl under the Robolectric host, which has no GL: EGL10's
// constants build one, and the platform one would make a native GL. See javax...egl.EGLContext here.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        // Null here, unlike the platform's GL object.
        return null;
    }
}

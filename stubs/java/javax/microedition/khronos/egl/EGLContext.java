// Replacement for the platform's EGLContext under the Robolectric host, which has no GL: javax.* is never
// loaded in Robolectric's sandbox, so the android-all class would need the native EGLImpl. This one hands out
// a do-nothing EGL10 that offers one config, enough for libGDX's checkGL20(). Used with standin.gdx.GdxDriver.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

public abstract class EGLContext {

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                // One config is counted but none filled in; other calls give false, 0 or null.
                if (method.getName().equals("eglChooseConfig")) {
                    ((int[]) args[4])[0] = 1;
                    return true;
                }
                Class<?> type = method.getReturnType();
                return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract javax.microedition.khronos.opengles.GL getGL();
}

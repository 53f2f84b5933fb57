// Stand-in for the GL thread of libGDX's GLSurfaceView under the Robolectric host, which has no GL and
// never gives the view a surface. It hands libGDX a do-nothing GL20 (a Proxy that answers "compiled",
// "linked", fresh ids and a complete framebuffer) and calls the renderer's surface and frame callbacks
// on the calling (main) thread: surface() runs the ApplicationListener's create() and resize(), frame()
// runs posted runnables, input and render(). libGDX itself, its textures, fonts and input run for real.
package standin.gdx;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public final class GdxDriver {

    public final AndroidGraphics graphics;
    private final AtomicInteger ids = new AtomicInteger();

    private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString")
                    ? "OpenGL ES 2.0 stand-in" : defaultValue(method.getReturnType()));

    private final GL20 gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
            (proxy, method, args) -> {
                String name = method.getName();
                switch (name) {
                    case "glCreateShader":
                    case "glCreateProgram":
                    case "glGenBuffer":
                    case "glGenTexture":
                    case "glGenFramebuffer":
                    case "glGenRenderbuffer":
                        // Ids count up from 1, shared by all object kinds; delete calls free
                        // nothing.
                        return ids.incrementAndGet();
                    case "glGetShaderiv":
                    case "glGetProgramiv":
                        // Only compile and link status read 1; every other queried value is 0.
                        int pname = (Integer) args[1];
                        ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                        return null;
                    case "glCheckFramebufferStatus":
                        return GL20.GL_FRAMEBUFFER_COMPLETE;
                    case "glGetString":
                    case "glGetShaderInfoLog":
                    case "glGetProgramInfoLog":
                        return "";
                    default:
                        return defaultValue(method.getReturnType());
                }
            });

    /** Call before the surface exists (after the activity's onCreate has initialized libGDX). */
    public GdxDriver(AndroidApplication application) {
        graphics = (AndroidGraphics) application.getGraphics();
        graphics.setGL20(gl20);
    }

    /** The surface appears with this size: create() and resize() run. */
    public GdxDriver surface(int width, int height) {
        // The config is null here; a real GLSurfaceView passes the chosen EGLConfig.
        graphics.onSurfaceCreated(gl10, null);
        graphics.onSurfaceChanged(gl10, width, height);
        return this;
    }

    /** One frame: posted runnables, queued input, render(). */
    public void frame() {
        graphics.onDrawFrame(gl10);
    }

    /**
     * Runs action (e.g. finishing the activity) while frames are drawn on another thread: libGDX's pause and
     * destroy wait for a frame, which no GL thread would otherwise draw.
     */
    public void pumpWhile(Runnable action) throws InterruptedException {
        Thread pump = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                frame();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "GdxDriver-pump");
        pump.start();
        try {
            action.run();
        } finally {
            pump.interrupt();
            pump.join();
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        return null;
    }
}

package com.nj.imeetu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.nj.imeetu.api.BaseApi;
import com.nj.imeetu.bean.ResponseBean;

import java.util.function.BooleanSupplier;

import stubs.server.Server;

/** The replacement server (stubs/server) for tests: started once per JVM, plus waiting for the app's replies. */
public final class TestServer {
    private static Server server;

    private TestServer() {
    }

    /** Starts the server (ports 80 and 443) unless this JVM runs it already. */
    public static synchronized void start() {
        // Robolectric may load this class again in another sandbox, while the ports are taken once per JVM.
        if (System.getProperty("stubs.server") == null) {
            try {
                server = Server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("stubs.server", "running");
        }
    }

    /** The running server, for what only tests do (e.g. addSystemMessage, setVersion). */
    public static Server server() {
        start();
        if (server == null) {
            throw new IllegalStateException("server started in another Robolectric sandbox of this JVM");
        }
        return server;
    }

    /** Idles the main looper, where the app's API replies arrive through a Handler, until done holds (30 s at most). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply from the server");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Sends one of the app's API objects and returns its ResponseBean once onFinish has run. */
    public static ResponseBean send(BaseApi api) {
        start();
        ResponseBean[] got = new ResponseBean[1];
        api.handler = new Handler(Looper.getMainLooper());
        api.requestFinishListener = (bean, code) -> got[0] = bean;
        try {
            api.getClass().getMethod("sendRequest").invoke(api);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        await(() -> got[0] != null);
        return got[0];
    }
}

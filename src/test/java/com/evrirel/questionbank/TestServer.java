package com.evrirel.questionbank;

import com.blankj.utilcode.util.SPUtils;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.BackendServer;

/** The stand-in backend for a test, reached through the key_server_url setting. */
public final class TestServer {
    private TestServer() {
    }

    public static BackendServer start() throws Exception {
        BackendServer server = new BackendServer();
        server.start(0);
        SPUtils.getInstance().put("key_server_url", server.baseUrl());
        return server;
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive on it); fails if it
     * does not within about 20 s (a loaded machine may be slow).
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached in 20 s");
        }
    }

    /** Runs the main looper for about 5 s (for a screen with no answer to wait for). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }
}

package com.solranex.master.ceramicsbusinesslisting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.DirectoryServer;

/** Starts a fresh stand-in service (reached through http.proxyHost/Port) around each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected DirectoryServer server;

    @Before
    public void startServer() throws Exception {
        server = new DirectoryServer(Integer.getInteger("http.proxyPort"));
        server.start();
        // the app keeps its session in statics; a new process would start signed out
        BaseApplication.isLogin = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers arrive from a background thread). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs the seeded user in the way the sign-in screen does, from the service's own record. */
    protected void signIn(int id) {
        for (Object o : server.db.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (user.getIntValue("i_bu_identifier") == id) {
                BaseApplication.instance.SetUserInfo(JSON.toJSONString(Collections.singletonList(user)));
            }
        }
    }
}

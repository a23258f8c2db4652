package com.solranex.master.ceramicsbusinesslisting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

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

    /** A finger pulls the list down from its top, or up at its end (a pull-to-refresh gesture). */
    protected static void pull(View list, boolean up) {
        float y = up ? list.getHeight() - 5 : 100, step = up ? -60 : 60;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 8; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + i * step, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y + 8 * step, 0));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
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

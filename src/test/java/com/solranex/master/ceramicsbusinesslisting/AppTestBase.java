package com.solranex.master.ceramicsbusinesslisting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.DirectoryServer;

/** Starts a fresh stand-in service (reached through http.proxyHost/Port) around each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected DirectoryServer server;
    /** Home as openHome() left it. */
    protected ActivityController<MainActivity> homeCtl;
    protected MainActivity home;

    @Before
    public void startServer() throws Exception {
        server = new DirectoryServer(Integer.getInteger("http.proxyPort"));
        server.start();
        // the app keeps its session in statics; a new process would start signed out
        BaseApplication.isLogin = false;
        // the filter pickers remember their last choice in statics
        CompanyListActivity.typeid = 0;
        CompanyListActivity.moshiid = 0;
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

    /** The service's record of a user. */
    protected JSONObject user(int id) {
        for (Object o : server.db.getJSONArray("users")) {
            if (((JSONObject) o).getIntValue("i_bu_identifier") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Signs the seeded user in the way the sign-in screen does, from the service's own record. */
    protected void signIn(int id) {
        BaseApplication.instance.SetUserInfo(JSON.toJSONString(Collections.singletonList(user(id))));
    }

    /**
     * Opens home (kept in home/homeCtl) and waits for its areas, rankings and recommended companies, and for a
     * signed-in user's favourites count; returns its top block.
     */
    protected View openHome() throws InterruptedException {
        homeCtl = Robolectric.buildActivity(MainActivity.class).setup();
        home = homeCtl.get();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_com)).getRefreshableView();
        Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View badge = home.findViewById(R.id.num_layout);
        waitFor(() -> {
            View top = rows.getView(0, null, list);
            return rows.getCount() == 6 // top block + 5 recommended companies
                    && ((GridView) top.findViewById(R.id.gv_main)).getAdapter().getCount() == 6
                    && "日用瓷新锐榜".contentEquals(((TextView) top.findViewById(R.id.tv_paihang_three)).getText())
                    && (!BaseApplication.isLogin || badge.getVisibility() == View.VISIBLE);
        });
        return rows.getView(0, null, list);
    }

    /** A new process: the statics start empty and the application starts again over the stored data. */
    protected static void restart() {
        BaseApplication.isLogin = false;
        BaseApplication.i_bu_identifier = 0;
        BaseApplication.nvc_password_md5 = null;
        BaseApplication.userType = 0;
        BaseApplication.name = BaseApplication.compName = BaseApplication.nvc_company_logo = null;
        BaseApplication.instance.onCreate();
    }
}

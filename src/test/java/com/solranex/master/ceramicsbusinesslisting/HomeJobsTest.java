/*
 * Robolectric tests that drive the home screen and the screens it starts, checking what each shows
 * against the seed data held by the test server from the base class. Most tests open home, click a
 * view, take the intent home just started, then build the target activity from that intent and
 * wait until its adapter fills from the server. The seeded and checkList helpers derive the
 * expected company names from that same seed data, so list expectations follow whatever the server
 * holds rather than fixed literals. Login state comes from signIn and restart and is read back
 * through BaseApplication's static fields.
 */
package com.solranex.master.ceramicsbusinesslisting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solranex.master.ceramicsbusinesslisting.base.BaseActivity;
import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;
import com.solranex.master.ceramicsbusinesslisting.base.BaseConstants;
import com.solranex.master.ceramicsbusinesslisting.beans.CeramicsAddBean;
import com.solranex.master.ceramicsbusinesslisting.widget.WangLuoJianCe;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class HomeJobsTest extends AppTestBase {
    /**
     * Tile ids in the same order as the names array in the tile test; position i carries type i +
     * 1, so reordering either array alone breaks that test.
     */
    private static final int[] TILES = {R.id.ll_jianzhu, R.id.ll_weisheng, R.id.ll_riyong, R.id.ll_yishu,
            R.id.ll_gongye, R.id.ll_yuanliao, R.id.ll_fuliao, R.id.ll_shebei, R.id.ll_lucai, R.id.ll_qita};

    /**
     * Takes the next intent home started, so each call consumes one; if a click started nothing it
     * returns null and the caller's next getComponent or getStringExtra throws a
     * NullPointerException.
     */
    private Intent started() {
        return shadowOf(home).getNextStartedActivity();
    }

    /** Names of the seeded companies that the filter picks, in the server's order. */
    private List<String> seeded(Predicate<JSONObject> filter) {
        List<String> names = new ArrayList<>();
        // Walks the server's companies array in stored order, so the expected list matches only if
        // the screen keeps that order; the filter sees each raw JSON row.
        for (Object o : server.db.getJSONArray("companies")) {
            if (filter.test((JSONObject) o)) {
                names.add(((JSONObject) o).getString("nvc_company_name"));
            }
        }
        return names;
    }

    /** Starts the company list with home's intent and checks its label and the names it shows. */
    private void checkList(Intent intent, int label, String labelText, List<String> names) throws Exception {
        // setup runs the lifecycle through resume and visible, so the screen has read its intent
        // extras and sent its request before this returns.
        ActivityController<CompanyListActivity> ctl = Robolectric.buildActivity(CompanyListActivity.class, intent).setup();
        CompanyListActivity screen = ctl.get();
        ListView lv = ((PullToRefreshListView) screen.findViewById(R.id.lv_com_list)).getRefreshableView();
        // The adapter is set only once the server's reply arrives, so reading it earlier would
        // give null.
        waitFor(() -> lv.getAdapter() != null);
        // The cast assumes the list wraps its adapter in a HeaderViewListAdapter; counts and
        // positions come from the wrapped adapter so header and footer rows are not counted as
        // companies.
        Adapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            // Each row is built with a null convertView, so every position gets a fresh view with
            // its own title text.
            shown.add(text(a.getView(i, null, lv), R.id.tv_adapter_main_title));
        }
        assertEquals(labelText, text(screen, label));
        // Compares order as well as content; an empty expected list requires the screen to show no
        // rows at all.
        assertEquals(names, shown);
        ctl.pause().stop().destroy(); // leaves EventBus
    }

    @Test
    public void homeShowsAreasRankingsCompaniesAndSignedInUser() throws Exception {
        signIn(1);
        View top = openHome();
        // The count badge fills in after the screen opens, so the test waits for user 1's count of
        // 2 before checking the rest.
        waitFor(() -> "2".contentEquals(((TextView) home.findViewById(R.id.num)).getText()));
        GridView areas = (GridView) top.findViewById(R.id.gv_main);
        // Six areas are expected from the seed data; the pull below adds a seventh.
        assertEquals(6, areas.getAdapter().getCount());
        assertEquals("建筑陶瓷产能榜", text(top, R.id.tv_paihang_one));
        assertEquals("日用瓷新锐榜", text(top, R.id.tv_paihang_three));
        assertEquals("张三", text(home, R.id.tv_com_name));
        assertEquals(View.VISIBLE, home.findViewById(R.id.num_layout).getVisibility());

        // pull-down asks for all three again
        JSONObject area = new JSONObject();
        area.put("nvc_ceramic_product_area", "淄博");
        // Adds the area to the server's data before the pull, so only a fresh request can show it.
        server.db.getJSONArray("areas").add(area);
        pull(home.findViewById(R.id.lv_com), false);
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_com)).getRefreshableView();
        Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The grid is looked up again through row 0 of the wrapped adapter, and a count of 7
        // proves the refreshed area request returned the added row.
        waitFor(() -> ((GridView) rows.getView(0, null, list).findViewById(R.id.gv_main)).getAdapter().getCount() == 7);
    }

    @Test
    public void categoryTilesAndSearchHeaderOpenTheListFilteredByType() throws Exception {
        View top = openHome();
        String[] names = {"建筑陶瓷", "卫生陶瓷", "日用陶瓷", "艺术陶瓷", "工业陶瓷", "陶瓷原料", "陶瓷辅料", "陶瓷设备", "陶瓷炉材", "其他"};
        for (int i = 0; i < TILES.length; i++) {
            top.findViewById(TILES[i]).performClick();
            Intent intent = started();
            assertEquals(CompanyListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(names[i], intent.getStringExtra("name"));
            // Copied into a new local on each pass because the lambda needs an effectively final
            // value; the fourth tile (i = 3) expects companies whose i_cti_identifier is 4.
            int type = i + 1;
            checkList(intent, R.id.tv_leixing, names[i], seeded(c -> c.getIntValue("i_cti_identifier") == type));
        }
        // the search header lists every type: the first page of all companies
        home.findViewById(R.id.rl_main_head).performClick();
        Intent intent = started();
        assertEquals("类型", intent.getStringExtra("name"));
        // Matches the first page only while seeded i_ui_identifier values run in server order, so
        // ids 1 to 10 are exactly the first ten rows.
        checkList(intent, R.id.tv_leixing, "类型", seeded(c -> c.getIntValue("i_ui_identifier") <= 10));
    }

    @Test
    public void areaInTheGridNarrowsTheListToThatArea() throws Exception {
        GridView areas = (GridView) openHome().findViewById(R.id.gv_main);
        // Clicks position 1, the second area, with id 1 and a freshly built view.
        areas.performItemClick(areas.getAdapter().getView(1, null, areas), 1, 1);
        Intent intent = started();
        // The area travels as a serializable bean carrying province, city and county ids, yet the
        // list is then filtered on the county id 440605 alone.
        CeramicsAddBean area = (CeramicsAddBean) intent.getSerializableExtra("outaddress");
        assertEquals("南海", area.getNvc_ceramic_product_area());
        assertEquals(44, area.getI_p_identifier());
        assertEquals(4406, area.getI_c_identifier());
        assertEquals(440605, area.getI_co_identifier());
        checkList(intent, R.id.tv_diqu, "南海", seeded(c -> c.getIntValue("i_co_identifier") == 440605));
    }

    @Test
    public void rankingTitleOpensRankedRowsAndAnEmptyRankingCloses() throws Exception {
        View top = openHome();
        top.findViewById(R.id.tv_paihang_one).performClick();
        Intent intent = started();
        // The first ranking title sends id 1; a missing extra would read as the default 0 and fail
        // here.
        assertEquals(1, intent.getIntExtra("id", 0));
        RankingListActivity ranking = Robolectric.buildActivity(RankingListActivity.class, intent).setup().get();
        ListView lv = (ListView) ranking.findViewById(R.id.lv_ranking_list);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals("建筑陶瓷产能榜", text(ranking, R.id.txt_title));
        // Five rows means a unit head at position 0 plus four ranked companies at positions 1 to
        // 4.
        assertEquals(5, lv.getAdapter().getCount());
        assertEquals("年产能(万㎡)", text(lv.getAdapter().getView(0, null, lv), R.id.tv_adapter_list_head_danwei));
        String[] order = {"南海翠峰陶瓷厂", "佛山澳雅陶瓷有限公司", "佛山百瓷建材有限公司", "鼎盛瓷砖经销部"};
        String[] data = {"5200", "4800", "3600", "900"};
        for (int i = 1; i <= 4; i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            // The rank number shown equals the row position, e.g. the row at position 2 shows "2".
            assertEquals(i + "", text(row, R.id.tv_adapter_ranking_list_number));
            assertEquals(order[i - 1], text(row, R.id.tv_adapter_ranking_list_name));
            assertEquals(data[i - 1], text(row, R.id.tv_adapter_ranking_list_channeng));
        }

        top.findViewById(R.id.tv_paihang_three).performClick();
        intent = started();
        assertEquals(3, intent.getIntExtra("id", 0));
        // Ranking 3 has no rows in the seed data, so the screen shows a toast and finishes itself
        // instead of showing an empty list.
        RankingListActivity empty = Robolectric.buildActivity(RankingListActivity.class, intent).setup().get();
        waitForToast("暂无数据");
        assertTrue(empty.isFinishing());
    }

    @Test
    @SuppressWarnings("removal") // the exit is caught the only way Java 17 offers
    public void drawerItemsAndBackTwiceExits() throws Exception {
        openHome();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // Passing false skips the animation, so the drawer is open at once and later clicks reach
        // its items.
        drawer.openDrawer(GravityCompat.START, false);

        home.findViewById(R.id.rl_tele).performClick();
        // The popup is found as the application's latest popup window, since home keeps no
        // reference the test can read.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_call).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // Choosing call must also dismiss the popup, not only start the dial intent.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        home.findViewById(R.id.rl_women).performClick();
        // The about and version screens are built and kept so the final exit check can see that
        // they finish too.
        BaseActivity about = Robolectric.buildActivity(AboutUsActivity.class, started()).setup().get();
        assertEquals("关于我们", text(about, R.id.txt_title));
        home.findViewById(R.id.rl_banben).performClick();
        BaseActivity versions = Robolectric.buildActivity(BanBenJiLuActivity.class, started()).setup().get();
        assertEquals("版本记录", text(versions, R.id.txt_title));

        home.findViewById(R.id.rl_fenxiang).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Checks only that the shared text contains the download address, so surrounding wording
        // may change.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(BaseConstants.Main_Share_Download_URL));

        home.findViewById(R.id.rl_haoping).performClick();
        Intent market = started();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), market.getDataString());

        // back with the drawer open only closes it
        ShadowToast.reset();
        // With the drawer still open, this press must show no toast, which the reset above makes
        // checkable.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowToast.getTextOfLatestToast());
        drawer.closeDrawer(GravityCompat.START, false);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        // The first press with the drawer closed only shows the toast; home keeps running.
        assertFalse(home.isFinishing());
        // the second press closes every screen and ends the process: catch the exit
        SecurityManager old = System.getSecurityManager();
        // Every other permission check is left empty so that installing and later restoring this
        // manager pass its own checks; only checkExit throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The message carries the status, which lets the test assert that the process
                // ended with 0.
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // Restored in finally so that later tests run under the old manager even when the back
            // press throws something else.
            System.setSecurityManager(old);
        }
        assertEquals("exit 0", exit);
        assertTrue(home.isFinishing() && about.isFinishing() && versions.isFinishing());
    }

    @Test
    public void eventPromptCancelsOrJoins() {
        // Built without an intent, so the prompt must work with no extras.
        ShowEventActivity prompt = Robolectric.buildActivity(ShowEventActivity.class).setup().get();
        prompt.findViewById(R.id.quxiao).performClick();
        assertTrue(prompt.isFinishing());
        // Cancelling starts nothing and only finishes the prompt.
        assertNull(shadowOf(prompt).getNextStartedActivity());

        prompt = Robolectric.buildActivity(ShowEventActivity.class).setup().get();
        prompt.findViewById(R.id.canyu).performClick();
        Intent login = shadowOf(prompt).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Without a session, joining goes to login and flags the intent with Event set to true.
        assertTrue(login.getBooleanExtra("Event", false));
        assertTrue(prompt.isFinishing());

        signIn(1);
        // After signing in, the same join button leads straight to the new-event screen instead of
        // login.
        prompt = Robolectric.buildActivity(ShowEventActivity.class).setup().get();
        prompt.findViewById(R.id.canyu).performClick();
        assertEquals(NewEventActivity.class.getName(),
                shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void companySessionSurvivesARestartAndHomeShowsItsNameLogoAndCount() throws Exception {
        signIn(2);
        restart();
        // BaseApplication's static login flag and user type are read after the restart; type 2 is
        // the company signed in above.
        assertTrue(BaseApplication.isLogin);
        assertEquals(2, BaseApplication.userType);
        openHome();
        assertEquals("佛山百瓷建材有限公司", text(home, R.id.tv_com_name));
        ImageView logo = (ImageView) home.findViewById(R.id.img_login);
        // the server's logo is 32 px wide (the app's own pictures 48); the count is asked with the
        // restored id and password, which the server checks
        waitFor(() -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 32
                && "1".contentEquals(((TextView) home.findViewById(R.id.num)).getText()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.num_layout).getVisibility());
    }

    @Test
    public void networkCheckCountsWifiOrMobile() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE));
        // Clears every network so that only the states set below count.
        cm.clearAllNetworks();
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(WangLuoJianCe.isNetWorkConnectivity(RuntimeEnvironment.getApplication()));

        // Wifi disconnected while mobile connected must still count as online, so either type
        // alone is enough.
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(WangLuoJianCe.isNetWorkConnectivity(RuntimeEnvironment.getApplication()));

        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        // With both wifi and mobile disconnected the check reports no network.
        assertFalse(WangLuoJianCe.isNetWorkConnectivity(RuntimeEnvironment.getApplication()));
    }
}

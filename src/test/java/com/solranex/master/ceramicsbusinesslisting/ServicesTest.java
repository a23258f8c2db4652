package com.solranex.master.ceramicsbusinesslisting;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solranex.master.ceramicsbusinesslisting.base.BaseConstants;
import com.solranex.master.ceramicsbusinesslisting.widget.MMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

/** Company page, favourites, events, feedback and join request (GAPS jobs 8, 14, 15, 16, 17) and their rules. */
public class ServicesTest extends AppTestBase {
    static final String MD5_1 = "e10adc3949ba59abbe56e057f20f883e";

    @Before
    public void clearCookies() {
        CookieManager.getInstance().removeAllCookie();
    }

    @Test
    public void companyPageHasCookieSharesCallsAndArticleTitles() throws Exception {
        signIn(1);
        openHome();
        homeList(home).performItemClick(null, 2, 2); // first recommended company: 1
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(IssueCompanyActivity.class.getName(), open.getComponent().getClassName());
        IssueCompanyActivity page = Robolectric.buildActivity(IssueCompanyActivity.class, open).setup().get();
        WebView web = (WebView) page.findViewById(R.id.wb_issue);
        String url = BaseConstants.ComPanyHome + 1;
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String cookie = CookieManager.getInstance().getCookie(url);
        assertTrue(cookie, cookie.contains("CeramicDirectoryInfo=UserID=1&Pw=" + MD5_1));
        // the site knows the user by that cookie (its "collect" link)
        String html = new String(fetch(url, null), UTF_8);
        assertTrue(new String(fetch(link(html, "Web/Collect"), cookie), UTF_8).contains("收藏成功"));

        finishLoad(web);
        page.findViewById(R.id.img_share).performClick();
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("佛山澳雅陶瓷有限公司", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("产品：抛光砖、仿古砖 " + url, send.getStringExtra(Intent.EXTRA_TEXT));

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, link(html, "tel:"));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("0757-82000001", ((TextView) popup.findViewById(R.id.textView1)).getText().toString());
        popup.findViewById(R.id.tv_call).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0757-82000001", dial.getDataString());

        client.shouldOverrideUrlLoading(web, link(html, "InformationContent?i_cd_identifier="));
        finishLoad(web);
        waitFor(() -> "澳雅陶瓷发布新款仿古砖".equals(shareSubject(page)));
        client.shouldOverrideUrlLoading(web, link(html, "RecruitInfoContent?i_ri_identifier="));
        finishLoad(web);
        waitFor(() -> "佛山澳雅陶瓷有限公司招聘销售经理".equals(shareSubject(page)));
    }

    @Test
    public void favouritesListOpenAndRemove() throws Exception {
        signIn(1);
        openHome();
        CollectActivity favs = Robolectric.buildActivity(CollectActivity.class,
                fromDrawer(home, R.id.rl_collect)).setup().get();
        ListView list = (ListView) favs.findViewById(R.id.lv_collect);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("潮州恒丰洁具有限公司", text(second, R.id.tv_adapter_collect_title));

        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(favs).getNextStartedActivity();
        assertEquals(IssueCompanyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("id", 0));
        assertEquals("南海翠峰陶瓷厂", open.getStringExtra("title"));

        // the first removed, then the second before the first answer is in: each answer takes out its own row
        View first = list.getAdapter().getView(0, null, list);
        shadowOf(Looper.getMainLooper()).idle();
        first.findViewById(R.id.img_collect).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        second.findViewById(R.id.img_collect).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("潮州恒丰洁具有限公司", text(list.getAdapter().getView(0, null, list), R.id.tv_adapter_collect_title));
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(3, server.db.getJSONArray("collects").getJSONObject(0).getIntValue("i_ci_identifier"));
        assertEquals(1, server.db.getJSONArray("collects").size());
    }

    @Test
    public void latestEventsListAndOpenPage() throws Exception {
        signIn(1);
        openHome();
        NewEventActivity events = Robolectric.buildActivity(NewEventActivity.class,
                fromDrawer(home, R.id.rl_news)).setup().get();
        ListView list = (ListView) events.findViewById(R.id.lv_new_event);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        Intent view = shadowOf(events).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://directories.example/Web/activehome?i_la_identifier=2", view.getDataString());
    }

    @Test
    public void feedbackHistoryTextAndVoiceNotes() throws Exception {
        signIn(1);
        openHome();
        FeedBackActivity fb = Robolectric.buildActivity(FeedBackActivity.class,
                fromDrawer(home, R.id.rl_feekback)).setup().get();
        ListView list = (ListView) fb.findViewById(R.id.yijianlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3); // header + 2
        View replied = list.getAdapter().getView(1, null, list);
        assertEquals("已加入地区筛选，谢谢您的建议", text(replied, R.id.huifu_content));
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.huifu).getVisibility());

        ((TextView) fb.findViewById(R.id.wenzi)).setText("希望增加品牌筛选");
        fb.findViewById(R.id.fasong).performClick();
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("希望增加品牌筛选", text(list.getAdapter().getView(3, null, list), R.id.fasong_content));
        assertEquals("希望增加品牌筛选", lastFeedback().getString("nvc_opinion_content"));

        // hold to talk for more than 2 s, replay, submit
        fb.findViewById(R.id.yuyin).performClick();
        View talk = fb.findViewById(R.id.anzhushuohua);
        assertEquals(View.VISIBLE, talk.getVisibility());
        assertEquals(View.GONE, fb.findViewById(R.id.wenzi).getVisibility());
        holdToTalk(talk, 3000);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        File note = new File(Environment.getExternalStorageDirectory(), "myvoice/voice.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        View replay = prompt.findViewById(R.id.imageView1);
        replay.performClick();
        assertFalse(replay.isClickable()); // playing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(replay.isClickable()); // played to the end
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 5);
        JSONObject voice = lastFeedback();
        assertTrue(voice.getBooleanValue("is_voice"));
        assertTrue(voice.getIntValue("i_call_duration") >= 2);
        String voiceUrl = voice.getString("nvc_opinion_content");
        assertEquals("http://directories.example/Upload/voice_5.mp3", voiceUrl);
        assertArrayEquals(Files.readAllBytes(note.toPath()), fetch(voiceUrl, null));

        // play it from the list; a second tap stops it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voiceUrl), new ShadowMediaPlayer.MediaInfo(3000, 0));
        View row = list.getAdapter().getView(4, null, list);
        assertEquals(voice.getIntValue("i_call_duration") + "\"", text(row, R.id.time_duration));
        MMediaPlayer player = MMediaPlayer.getInstace();
        row.findViewById(R.id.yy_bg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(voiceUrl), shadowOf(player).getDataSource());
        row.findViewById(R.id.yy_bg).performClick();
        assertFalse(player.isPlaying());
    }

    @Test
    public void joinRequestRefusesBadMobileThenIsStored() throws Exception {
        openHome();
        JiaRuActivity join = Robolectric.buildActivity(JiaRuActivity.class, fromDrawer(home, R.id.rl_jiaru))
                .setup().get();
        ((TextView) join.findViewById(R.id.company_name)).setText("潮州新瓷有限公司");
        ((TextView) join.findViewById(R.id.name)).setText("李四");
        ((TextView) join.findViewById(R.id.phonenumber)).setText("1390000123");
        join.findViewById(R.id.save).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((TextView) join.findViewById(R.id.phonenumber)).setText("13900001234");
        join.findViewById(R.id.save).performClick();
        waitForToast("提交成功，我们会尽快与您联系");
        assertTrue(join.isFinishing());
        JSONArray joins = server.db.getJSONArray("joins");
        assertEquals(1, joins.size()); // the refused one never reached the server
        assertEquals("潮州新瓷有限公司", joins.getJSONObject(0).getString("nvc_company_name"));
        assertEquals("李四", joins.getJSONObject(0).getString("nvc_name"));
        assertEquals("13900001234", joins.getJSONObject(0).getString("nvc_mobile"));
    }

    @Test
    public void vipAndPromotionBadgesOnHomeRows() throws Exception {
        openHome();
        ListView list = homeList(home);
        Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // recommended 1 (VIP3, promoted), 2 (VIP2), 5 (VIP1), 7 (no member), 8 (VIP5, promoted)
        String[] vip = {"VIP3", "VIP2", "VIP1", null, "VIP5"};
        boolean[] promoted = {true, false, false, false, true};
        for (int i = 0; i < 5; i++) {
            View row = rows.getView(i + 1, null, list);
            View badge = row.findViewById(R.id.vip);
            assertEquals(vip[i] == null ? View.GONE : View.VISIBLE, badge.getVisibility());
            if (vip[i] != null) {
                assertEquals(vip[i], ((TextView) badge).getText().toString());
            }
            assertEquals(promoted[i] ? View.VISIBLE : View.GONE,
                    row.findViewById(R.id.img_adapter_main_tuiguang).getVisibility());
        }
    }

    @Test
    public void signInCookieOnlyWhileSignedInAndGoneWhenPageCloses() throws Exception {
        String url = BaseConstants.ComPanyHome + 2;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), IssueCompanyActivity.class).putExtra("id", 2);
        Robolectric.buildActivity(IssueCompanyActivity.class, open).setup();
        assertNull(CookieManager.getInstance().getCookie(url)); // signed out: no user cookie

        signIn(2);
        ActivityController<IssueCompanyActivity> page = Robolectric.buildActivity(IssueCompanyActivity.class, open).setup();
        assertTrue(CookieManager.getInstance().getCookie(url).contains("UserID=2&Pw=c33367701511b4f6020ec61ded352059"));
        page.pause().stop().destroy();
        assertNull(CookieManager.getInstance().getCookie(url));
    }

    @Test
    public void feedbackRefusesEmptyTextShortVoiceAndRecordsOnlyWhatIsHeld() throws Exception {
        signIn(1);
        FeedBackActivity fb = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ListView list = (ListView) fb.findViewById(R.id.yijianlist);
        waitFor(() -> list.getAdapter() != null);
        fb.findViewById(R.id.fasong).performClick();
        assertEquals("请输入您的反馈", ShadowToast.getTextOfLatestToast());
        fb.findViewById(R.id.yuyin).performClick();
        View talk = fb.findViewById(R.id.anzhushuohua);

        // the press asks for the microphone; the grant, given in the system's dialog, records nothing by itself
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(fb).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        fb.onRequestPermissionsResult(1, new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {0});
        assertNull(ShadowDialog.getLatestDialog());

        holdToTalk(talk, 500);
        assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // storage that cannot take the note: the recording ends at once and nothing is offered
        File note = new File(Environment.getExternalStorageDirectory(), "myvoice/voice.mp3");
        assertTrue(note.delete() && note.mkdir());
        holdToTalk(talk, 2500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(3, server.db.getJSONArray("feedbacks").size());
    }

    // ------------------------------------------------------------------ helpers

    private static ListView homeList(MainActivity home) {
        return ((PullToRefreshListView) home.findViewById(R.id.lv_com)).getRefreshableView();
    }

    private static Intent fromDrawer(MainActivity home, int item) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        home.findViewById(item).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private JSONObject lastFeedback() {
        JSONArray all = server.db.getJSONArray("feedbacks");
        return all.getJSONObject(all.size() - 1);
    }

    /** Presses the talk button, keeps it down for ms of real time (the app times it by the clock), lets go. */
    private static void holdToTalk(View talk, long ms) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() >= end);
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** What the WebView does when the page it was sent to has arrived: a history entry, then onPageFinished. */
    private static void finishLoad(WebView web) {
        ShadowWebView s = shadowOf(web);
        s.pushEntryToHistory(s.getLastLoadedUrl());
        s.getWebViewClient().onPageFinished(web, s.getLastLoadedUrl());
    }

    /** Taps share and reads the subject of the share sheet it opens. */
    private static String shareSubject(Activity page) {
        page.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT);
    }

    private static String link(String html, String part) {
        Matcher m = Pattern.compile("href=\"([^\"]*" + Pattern.quote(part) + "[^\"]*)\"").matcher(html);
        assertTrue(part, m.find());
        return m.group(1);
    }

    /** Fetches a page of the site through the stand-in server (the JVM's http proxy), as the WebView would. */
    private static byte[] fetch(String url, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}

/*
 * Exercises the company list screen under Robolectric against the DirectoryServer from
 * AppTestBase. It covers keyword search with red highlighting and a three-entry history, the type,
 * model, region, brand and product pickers, paging by pulling up, row badges, the empty page and
 * an unreachable server. The helpers simulate a finger and the soft keyboard, open each picker
 * from the intent the list started for a result and hand its result back, and compare the list's
 * company ids with the expected ones. At most one list activity lives at a time, in current. It is
 * destroyed before the next one opens and after each test.
 */
package com.solranex.master.ceramicsbusinesslisting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solranex.master.ceramicsbusinesslisting.beans.CommpanyBean;
import com.solranex.master.ceramicsbusinesslisting.view.WheelView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;

/** Company list: keyword search and history (job 5), filter pickers (job 6), paging (job 7), issue 8 items 2-3. */
public class CompanyListTest extends AppTestBase {
    private ActivityController<CompanyListActivity> current;
    /**
     * The intent that pick last took for a result; result must answer with this same intent so
     * that receiveResult matches the request.
     */
    private Intent picking;
    /**
     * The first page holds ten companies and there are fourteen in all, so the second page has
     * four, which is short and therefore the last.
     */
    private static final Integer[] PAGE1 = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, ALL = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};

    @Before
    public void touchScreen() {
        // a finger drives the screens: windows open in touch mode, as on a phone
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    @After
    public void closeList() {
        // the list stays registered on the EventBus until destroyed
        if (current != null) {
            current.pause().stop().destroy();
        }
    }

    @Test
    public void keywordSearchShowsMatchesInRedAndHistorySearchesAgain() throws Exception {
        // open has already waited for the first page.
        CompanyListActivity list = open();
        search(list, "抛光砖", 1, 2, 4); // the search icon
        assertRed(list, 0, R.id.tv_adapter_main_chanpin_nr, "抛光砖、仿古砖", "抛光砖");

        // Enter on the keyboard searches just as the icon does; both the down and up events are
        // sent, so a handler on either one sees the key.
        EditText input = tapInput(list);
        input.setText("潮州");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitIds(list, 5, 6);
        assertRed(list, 1, R.id.tv_adapter_main_title, "潮州金陶卫浴商行", "潮州");

        // kept across a restart: the keyboard opening lists it, newest first; a tap searches it
        list = open();
        // Reopening destroys the old list, so a history that comes back newest first shows it is
        // stored outside the activity.
        assertEquals(Arrays.asList("潮州", "抛光砖"), keyboardOpens(list));
        ListView history = (ListView) list.findViewById(R.id.lv_hoisty);
        // Tapping the second history row puts its keyword in the box and searches again.
        history.performItemClick(null, 1, 1);
        assertEquals("抛光砖", ((EditText) list.findViewById(R.id.et_shuru)).getText().toString());
        waitIds(list, 1, 2, 4);
    }

    @Test
    public void typeThenModelPickersNarrowTheList() throws Exception {
        CompanyListActivity list = open();
        // The type picker is requested with code 2; wheel item 1 narrows the list to companies 5
        // and 6.
        SelectTypeActivity type = pick(list, R.id.rl_leixing, SelectTypeActivity.class, 2);
        ((WheelView) type.findViewById(R.id.type)).setCurrentItem(1);
        type.findViewById(R.id.finish).performClick();
        result(list, type);
        waitIds(list, 5, 6);
        assertEquals("卫生陶瓷", text(list, R.id.tv_leixing));

        // The model picker is finished at its initial item and combines with the type filter,
        // leaving only company 5.
        SelectModelActivity model = pick(list, R.id.rl_moshi, SelectModelActivity.class, 3);
        model.findViewById(R.id.finish).performClick();
        result(list, model);
        waitIds(list, 5);
        assertEquals("生产加工", text(list, R.id.tv_moshi));

        // the type wheel opens on the last choice
        type = pick(list, R.id.rl_leixing, SelectTypeActivity.class, 2);
        assertEquals(1, ((WheelView) type.findViewById(R.id.type)).getCurrentItem());
    }

    @Test
    public void pullUpLoadsTheNextPageAndBackToTopReturns() throws Exception {
        CompanyListActivity list = open();
        // Pulling up at the end loads the second page and appends it to the first.
        pullAtEnd(list);
        waitIds(list, ALL);
        // the button shows once the last row is in view
        toEnd(list);
        View top = list.findViewById(R.id.btn_fanhui);
        assertEquals(View.VISIBLE, top.getVisibility());
        // a short page is the last one
        assertEquals(PullToRefreshBase.Mode.DISABLED, ptr(list).getMode());

        // The back-to-top button scrolls to the first row and hides itself once the frames have
        // run.
        top.performClick();
        frames();
        assertEquals(0, ptr(list).getRefreshableView().getFirstVisiblePosition());
        assertEquals(View.GONE, top.getVisibility());
    }

    // ---- rules

    @Test
    public void historyKeepsTheThreeNewestAndMovesARepeatToTheFront() throws Exception {
        CompanyListActivity list = open();
        search(list, "抛光砖", 1, 2, 4);
        search(list, "潮州", 5, 6);
        search(list, "佛山", 1, 2, 3, 4);
        search(list, "景德镇", 7, 8);
        // The repeat moves 潮州 to the front instead of adding a second entry, and with three kept,
        // 抛光砖 drops off.
        search(list, "潮州", 5, 6);
        // blank: everything, nothing stored, nothing red
        search(list, "  ", PAGE1);
        // The title may be plain text or a Spanned with no spans; either means nothing is
        // highlighted.
        CharSequence title = ((TextView) row(list, 0).findViewById(R.id.tv_adapter_main_title)).getText();
        assertTrue(!(title instanceof Spanned) || ((Spanned) title).getSpans(0, title.length(), Object.class).length == 0);
        assertEquals(Arrays.asList("潮州", "景德镇", "佛山"), keyboardOpens(list));

        // the keyboard closing hides it
        View root = list.findViewById(R.id.rl_com);
        // Multiplying the bottom back by four undoes the shrink that keyboardOpens made, which
        // reads as the keyboard closing.
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom() * 4);
        assertEquals(View.GONE, list.findViewById(R.id.rela_hoisty).getVisibility());
    }

    @Test
    public void regionWheelsAreLinkedLabelledAndABroaderPickWidens() throws Exception {
        CompanyListActivity list = open();
        // The region picker is requested with code 1.
        SelectCeramicsAddressActivity picker = pick(list, R.id.rl_diqu, SelectCeramicsAddressActivity.class, 1);
        WheelView province = wheel(picker, R.id.country), city = wheel(picker, R.id.city), county = wheel(picker, R.id.ccity);
        assertEquals("广东省", shown(province));
        assertEquals("不限", shown(city));
        city.setCurrentItem(2);
        county.setCurrentItem(2);
        assertEquals("潮安区", shown(county));
        // another province refills cities and counties from "不限"
        province.setCurrentItem(2);
        // Changing the province resets both the city and county wheels.
        assertEquals("不限", shown(city));
        assertEquals("不限", shown(county));
        city.setCurrentItem(2);
        assertEquals("宜春市", shown(city));
        county.setCurrentItem(2);
        assertEquals("高安市", shown(county));
        // Finishing with the county picked narrows the list to company 9.
        finish(list, picker);
        waitIds(list, 9);
        assertEquals("高安市", text(list, R.id.tv_diqu));

        // city "不限": the province alone, no county left from the last pick (issue 8 item 2)
        finish(list, pick(list, R.id.rl_diqu, SelectCeramicsAddressActivity.class, 1));
        // A fresh picker opens on the province with the city at 不限, so the result is the whole
        // province.
        waitIds(list, 1, 2, 3, 4, 5, 6);
        assertEquals("广东省", text(list, R.id.tv_diqu));

        // county "不限": the city
        picker = pick(list, R.id.rl_diqu, SelectCeramicsAddressActivity.class, 1);
        wheel(picker, R.id.country).setCurrentItem(2);
        wheel(picker, R.id.city).setCurrentItem(1);
        finish(list, picker);
        waitIds(list, 7, 8);
        assertEquals("景德镇市", text(list, R.id.tv_diqu));

        // an area from the grid
        picker = pick(list, R.id.rl_diqu, SelectCeramicsAddressActivity.class, 1);
        GridView areas = (GridView) picker.findViewById(R.id.gv_address);
        // The area grid fills from the server, so the test waits for its six cells.
        waitFor(() -> areas.getAdapter() != null && areas.getAdapter().getCount() == 6);
        // Tapping a grid cell closes the picker without the finish button, so only result is
        // called.
        areas.performItemClick(null, 1, 1);
        result(list, picker);
        waitIds(list, 3, 4);
        assertEquals("南海", text(list, R.id.tv_diqu));

        // province "不限": everywhere
        picker = pick(list, R.id.rl_diqu, SelectCeramicsAddressActivity.class, 1);
        // Province item 0 is 不限, which removes the region filter.
        wheel(picker, R.id.country).setCurrentItem(0);
        finish(list, picker);
        waitIds(list, PAGE1);
        assertEquals("不限", text(list, R.id.tv_diqu));
    }

    @Test
    public void brandPickerJumpsByLetterAndPostsTheBrand() throws Exception {
        CompanyListActivity list = open();
        // The brand picker is requested with code 4.
        BrandActivity brand = pick(list, R.id.rl_pinpai, BrandActivity.class, 4);
        ListView brands = (ListView) brand.findViewById(R.id.lv_brand);
        // Ten brands load from the server, and the frames lay out the list before the letter bar
        // is touched.
        waitFor(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 10);
        frames();
        touchLetter(brand, 3); // D
        frames();
        // Touching D scrolls so that the first D brand, at position 3, is the top row.
        assertEquals(3, brands.getFirstVisiblePosition());
        TextView name = (TextView) brands.getChildAt(0).findViewById(R.id.tv_item_name);
        assertEquals("鼎盛", name.getText().toString());
        // No receiveResult follows this tap, yet the list still narrows to companies 4 and 12.
        name.performClick();
        assertTrue(brand.isFinishing());
        waitIds(list, 4, 12);
        assertEquals("鼎盛", text(list, R.id.tv_pinpai));
    }

    @Test
    public void productPickerTabsLetterBarAllAndOther() throws Exception {
        CompanyListActivity list = open();
        // The product picker is requested with code 5; its first tab lists three products.
        ProductActivity product = pick(list, R.id.rl_chanpin, ProductActivity.class, 5);
        ListView goods = (ListView) product.findViewById(R.id.lv_product);
        waitFor(() -> names(goods).equals(Arrays.asList("抛光砖", "瓷片", "仿古砖")));
        // Another tab swaps the list to two products.
        product.findViewById(R.id.tv_product_weisheng).performClick();
        waitFor(() -> names(goods).equals(Arrays.asList("坐便器", "洗面盆")));
        frames();
        // On the 27-slot bar, index 23 is X; the overlay shows the letter touched.
        touchLetter(product, 23); // X
        TextView overlay = (TextView) product.findViewById(R.id.tv_letter_overlay);
        assertEquals("X", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        goods.getChildAt(1).findViewById(R.id.tv_item_name).performClick();
        assertTrue(product.isFinishing());
        waitIds(list, 5);
        assertEquals("洗面盆", text(list, R.id.tv_chanpian));

        // "其他" replaces the product filter
        pick(list, R.id.rl_chanpin, ProductActivity.class, 5).findViewById(R.id.tv_product_other).performClick();
        waitIds(list, 14);
        assertEquals("其他", text(list, R.id.tv_chanpian));
        // "全部" drops it
        pick(list, R.id.rl_chanpin, ProductActivity.class, 5).findViewById(R.id.tv_all_product).performClick();
        // With the filter dropped, the full first page returns and the cell label goes back to its
        // default text.
        waitIds(list, PAGE1);
        assertEquals("产品", text(list, R.id.tv_chanpian));
    }

    @Test
    public void aWideSearchAfterANarrowOnePagesOnAgain() throws Exception {
        CompanyListActivity list = open();
        search(list, "潮州", 5, 6);
        // Two results make a short page, so pulling up is disabled.
        assertEquals(PullToRefreshBase.Mode.DISABLED, ptr(list).getMode());
        // An empty keyword must turn paging back on; the pull then loads the second page.
        search(list, "", PAGE1);
        pullAtEnd(list);
        waitIds(list, ALL);
    }

    @Test
    public void rowsShowBadgesTheEmptyPageAndAnUnreachableService() throws Exception {
        CompanyListActivity list = open();
        // company 1: VIP 3, promoted; 2: VIP 2; 3: neither
        assertEquals("VIP3", text(row(list, 0), R.id.vip));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_adapter_main_tuiguang).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.img_adapter_main_tuiguang).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.vip).getVisibility());

        // With no ids given, search waits for nothing, so the empty view is awaited instead.
        search(list, "无此企业");
        View empty = list.findViewById(R.id.relativeLayout2);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // With the server stopped, the next search can't connect, and the list reports this with a
        // toast.
        server.stop();
        search(list, "潮州");
        waitForToast("无法连接服务器");
    }

    // ---- helpers

    /** The list as the home screen's search header opens it. */
    private CompanyListActivity open() throws InterruptedException {
        // Only one list lives at a time.
        if (current != null) {
            current.pause().stop().destroy();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyListActivity.class).putExtra("name", "类型");
        current = Robolectric.buildActivity(CompanyListActivity.class, intent).setup();
        CompanyListActivity list = current.get();
        waitIds(list, PAGE1);
        return list;
    }

    /** A finger on the search box: it takes the focus (Robolectric's activity reports focus only when told). */
    private static EditText tapInput(Activity list) {
        EditText input = (EditText) list.findViewById(R.id.et_shuru);
        input.requestFocus();
        shadowOf(list).setCurrentFocus(input);
        return input;
    }

    private static void search(Activity list, String keyword, Integer... ids) throws InterruptedException {
        tapInput(list).setText(keyword);
        list.findViewById(R.id.img_sousuo).performClick();
        // With no ids, the caller waits for something else, such as a toast or the empty view.
        if (ids.length > 0) {
            waitIds(list, ids);
        }
    }

    /** Taps a filter cell; the picker it asks for opens with the intent it was sent. */
    private <T extends Activity> T pick(Activity list, int cell, Class<T> cls, int requestCode) {
        list.findViewById(cell).performClick();
        // Each call removes the request from the queue, so each pick sees only its own.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        picking = started.intent;
        return Robolectric.buildActivity(cls, started.intent).setup().get();
    }

    /** The picker's own result goes back to the list. */
    private void result(Activity list, Activity picker) {
        assertTrue(picker.isFinishing());
        // The picker's own code and data are passed on unchanged.
        shadowOf(list).receiveResult(picking, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private void finish(Activity list, Activity picker) {
        picker.findViewById(R.id.finish).performClick();
        result(list, picker);
    }

    /** The soft keyboard opens: the root's bottom rises, as the list watches; the history rows shown. */
    private static List<String> keyboardOpens(Activity list) {
        tapInput(list);
        View root = list.findViewById(R.id.rl_com);
        // Cuts the root's bottom to a quarter; the other direction in the history test multiplies
        // it back by four.
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom() / 4);
        assertEquals(View.VISIBLE, list.findViewById(R.id.rela_hoisty).getVisibility());
        ListView history = (ListView) list.findViewById(R.id.lv_hoisty);
        assertEquals(View.VISIBLE, history.getVisibility());
        List<String> shown = new ArrayList<>();
        // Rows are built through the adapter rather than read from the screen, so rows off screen
        // count too.
        for (int i = 0; i < history.getAdapter().getCount(); i++) {
            shown.add(((TextView) history.getAdapter().getView(i, null, history)).getText().toString());
        }
        return shown;
    }

    /** Scrolls to the last row; a finger pulls up from the list's bottom edge. */
    private static void pullAtEnd(Activity list) {
        toEnd(list);
        // toEnd runs first so that the pull starts with the list at its end.
        pull(ptr(list), true);
    }

    private static void toEnd(Activity list) {
        ListView inner = ptr(list).getRefreshableView();
        inner.setSelection(inner.getCount() - 2); // the last row (the footer can't be selected)
        // Lets the selection's layout pass run before anything reads positions.
        frames();
    }

    private static void touchLetter(Activity picker, int index) {
        View bar = picker.findViewById(R.id.side_letter_bar);
        // The bar is split into 27 equal slots and the touch lands mid-slot: on a 270-pixel bar,
        // index 3 gives y = 270 × 3.5 / 27 = 35.
        float y = bar.getHeight() * (index + 0.5f) / 27;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
    }

    /** Lets layout passes run. */
    private static void frames() {
        // Advances the main looper by 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static PullToRefreshListView ptr(Activity list) {
        return (PullToRefreshListView) list.findViewById(R.id.lv_com_list);
    }

    private static Adapter rows(Activity list) {
        ListAdapter a = ptr(list).getRefreshableView().getAdapter();
        // Unwraps the adapter the pull-to-refresh list wraps around its rows, so positions count
        // companies only and getItem returns the company beans.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static View row(Activity list, int i) {
        return rows(list).getView(i, null, ptr(list).getRefreshableView());
    }

    private static List<Integer> ids(Activity list) {
        List<Integer> ids = new ArrayList<>();
        Adapter rows = rows(list);
        // A missing adapter gives an empty list, so waitIds can keep polling until rows arrive.
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            ids.add(((CommpanyBean.DataBean) rows.getItem(i)).getI_ui_identifier());
        }
        return ids;
    }

    private static void waitIds(Activity list, Integer... expected) throws InterruptedException {
        try {
            // waitFor fails with only a timeout message; comparing once more reports the expected
            // and actual ids.
            waitFor(() -> ids(list).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(expected), ids(list));
        }
    }

    private static void assertRed(Activity list, int i, int id, String text, String part) {
        // The text must carry spans, or the cast fails.
        Spanned s = (Spanned) ((TextView) row(list, i).findViewById(id)).getText();
        assertEquals(text, s.toString());
        ForegroundColorSpan[] red = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        // Exactly one coloured span is expected, because the keyword occurs once in each checked
        // text.
        assertEquals(1, red.length);
        assertEquals(Color.RED, red[0].getForegroundColor());
        assertEquals(part, s.subSequence(s.getSpanStart(red[0]), s.getSpanEnd(red[0])).toString());
    }

    private static List<String> names(ListView letterList) {
        List<String> names = new ArrayList<>();
        for (int i = 0; letterList.getAdapter() != null && i < letterList.getAdapter().getCount(); i++) {
            names.add(text(letterList.getAdapter().getView(i, null, letterList), R.id.tv_item_name));
        }
        return names;
    }

    private static WheelView wheel(Activity picker, int id) {
        return (WheelView) picker.findViewById(id);
    }

    /** The wheel's middle row: its current item. */
    private static String shown(WheelView wheel) {
        // The current item is the middle visible child: with five children, that is child 2.
        return ((TextView) wheel.getChildAt(wheel.getChildCount() / 2)).getText().toString();
    }
}

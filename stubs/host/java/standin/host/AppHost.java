/*
 * Stand-in for the Android device (the app's host): Robolectric starts the app here.
 * It creates the manifest's Application and launcher activity, lets the home screen's three
 * requests come back from the running stand-in web service (reached through http.proxyHost/Port,
 * set from -Dstub.port) and prints what the home screen shows. Run by the README's start command
 * only; the normal test run leaves it out.
 */
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solranex.master.ceramicsbusinesslisting.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // 像桌面一样：按清单里的启动项打开应用
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        // 等首页的三个请求回来（产区、排行榜、推荐企业），最多约 15 秒
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && !(filled(home, "gridViews") && filled(home, "dataLists") && filled(home, "datas"))) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_com)).getRefreshableView();
        Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View top = rows.getView(0, null, list);
        System.out.println("== " + launcher.getSimpleName() + " (stand-in service on port " + System.getProperty("http.proxyPort") + ")");
        System.out.println("Areas:");
        AdapterView<?> grid = (AdapterView<?>) top.findViewById(R.id.gv_main);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            System.out.println("  " + texts(grid.getAdapter().getView(i, null, grid)));
        }
        System.out.println("Rankings:");
        for (int id : new int[]{R.id.tv_paihang_one, R.id.tv_paihang_two, R.id.tv_paihang_three}) {
            System.out.println("  " + ((TextView) top.findViewById(id)).getText());
        }
        System.out.println("Companies:");
        for (int i = 1; i < rows.getCount(); i++) {
            System.out.println("  " + texts(rows.getView(i, null, list)));
        }
    }

    private static boolean filled(Activity a, String field) {
        return !((List<?>) ReflectionHelpers.getField(a, field)).isEmpty();
    }

    // 一行里所有可见文字，用 " | " 连起来
    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = texts(((ViewGroup) v).getChildAt(i));
                if (t.length() > 0) {
                    sb.append(sb.length() > 0 ? " | " : "").append(t);
                }
            }
        }
        return sb.toString();
    }
}

package com.solranex.master.ceramicsbusinesslisting;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsAreasRankingsCompaniesAndSignedInUser() throws Exception {
        signIn(1);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_com)).getRefreshableView();
        Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        TextView count = (TextView) home.findViewById(R.id.num);
        waitFor(() -> rows.getCount() == 6 && "2".contentEquals(count.getText()));

        View top = rows.getView(0, null, list);
        GridView areas = (GridView) top.findViewById(R.id.gv_main);
        assertEquals(6, areas.getAdapter().getCount());
        assertEquals("建筑陶瓷产能榜", ((TextView) top.findViewById(R.id.tv_paihang_one)).getText().toString());
        assertEquals("日用瓷新锐榜", ((TextView) top.findViewById(R.id.tv_paihang_three)).getText().toString());
        assertEquals("张三", ((TextView) home.findViewById(R.id.tv_com_name)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.num_layout).getVisibility());

        // pull-down asks for all three again
        JSONObject area = new JSONObject();
        area.put("nvc_ceramic_product_area", "淄博");
        server.db.getJSONArray("areas").add(area);
        pull(home.findViewById(R.id.lv_com), false);
        waitFor(() -> ((GridView) rows.getView(0, null, list).findViewById(R.id.gv_main)).getAdapter().getCount() == 7);
    }
}

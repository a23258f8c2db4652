/*
 * A membership badge that styles itself in its constructor and shows the level after the prefix
 * VIP.
 */
package com.solranex.master.ceramicsbusinesslisting.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.solranex.master.ceramicsbusinesslisting.utils.DisplayUtils;

/**
 * 会员标识：橙底白字显示 "VIP" 加会员等级数字，如 VIP3
 */
public class VipView extends TextView {

    public VipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#FF9800"));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // Only horizontal padding is set, 3 dp converted to pixels; the vertical padding stays
        // zero so the height follows the text.
        int p = DisplayUtils.dp2px(context, 3);
        setPadding(p, 0, p, 0);
    }

    /**
     * The level is appended exactly as given, so "3" shows VIP3.
     */
    public void setTextVip(String number) {
        setText("VIP" + number);
    }
}

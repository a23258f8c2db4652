/*
 * Shows a string with every occurrence of a substring coloured, for example a search keyword
 * highlighted in results.
 */
package com.solranex.master.ceramicsbusinesslisting.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可将文字中指定内容变色的 TextView（搜索结果中关键字标红）
 */
public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示 text，其中每一处 part 用 color 显示；part 为空时原样显示。
     */
    public void setSpecifiedTextsColor(String text, String part, int color) {
        // An empty part must return here, because indexOf with an empty string finds the same
        // index every time and the loop would never end.
        if (text == null || TextUtils.isEmpty(part)) {
            setText(text);
            return;
        }
        SpannableString ss = new SpannableString(text);
        int start = text.indexOf(part);
        while (start >= 0) {
            ss.setSpan(new ForegroundColorSpan(color), start, start + part.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts after the match, so matches never overlap: in "aaa" with part
            // "aa" only characters 0 to 2 are coloured.
            start = text.indexOf(part, start + part.length());
        }
        setText(ss);
    }
}

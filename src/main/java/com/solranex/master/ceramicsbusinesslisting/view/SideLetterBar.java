/*
 * Draws the 27 index labels stacked evenly down the view's height and turns touches into label
 * choices. Each down or move event maps the touch's y position to a slot; when the slot changes it
 * becomes choose, is drawn in the highlight colour, is copied into the overlay and is sent to the
 * listener. Up or cancel clears the choice and hides the overlay. The overlay and listener are
 * both optional and are null-checked before use.
 */
package com.solranex.master.ceramicsbusinesslisting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：A-Z 和 #；按住或滑过一个字母时在 overlay 上显示它并通知监听器，松开后隐藏 overlay
 */
public class SideLetterBar extends View {
	private static final String[] b = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z", "#" };
	/** 正按着的字母，-1 为没有 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView overlay;
	private OnLetterChangedListener onLetterChangedListener;

	public SideLetterBar(Context context) {
		this(context, null);
	}

	public SideLetterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				12, getResources().getDisplayMetrics()));
	}

	/**
	 * 设置显示当前字母的浮层
	 */
	public void setOverlay(TextView overlay) {
		this.overlay = overlay;
	}

	public void setOnLetterChangedListener(
			OnLetterChangedListener onLetterChangedListener) {
		this.onLetterChangedListener = onLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each label gets an equal slot; e.g. a 540px view gives 540 / 27 = 20px per slot.
		float singleHeight = (float) getHeight() / b.length;
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#FA4638") : Color
					.parseColor("#454545"));
			// The baseline lies half a text height below the slot's centre; e.g. with 20px slots
			// and a 16px text size the first label's baseline is at (20 + 16) / 2 = 18px.
			float y = singleHeight * i + (singleHeight + paint.getTextSize())
					/ 2;
			canvas.drawText(b[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps y to a slot; e.g. y = 250 in a 540px view gives 250 / 540 * 27 = 12.5, cast to 12,
		// "M". y at or past the bottom gives 27 or more, and a full slot above the top gives a
		// negative index; the range check below skips both.
		int c = (int) (event.getY() / getHeight() * b.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Events inside the slot already chosen are skipped, so the overlay, listener and
			// redraw run once per change of letter.
			if (c != choose && c >= 0 && c < b.length) {
				choose = c;
				if (overlay != null) {
					overlay.setText(b[c]);
					overlay.setVisibility(View.VISIBLE);
				}
				if (onLetterChangedListener != null) {
					onLetterChangedListener.onLetterChanged(b[c]);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (overlay != null) {
				overlay.setVisibility(View.GONE);
			}
			invalidate();
			break;
		}
		// Returning true for every action keeps the later move and up events coming to this view
		// after the down.
		return true;
	}

	public interface OnLetterChangedListener {
		void onLetterChanged(String letter);
	}
}

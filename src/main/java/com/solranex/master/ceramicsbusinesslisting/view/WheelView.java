/*
 * Lays out visibleItems rows from a WheelViewAdapter as equal-weight children of a vertical
 * LinearLayout, centred on currentItem, and draws two lines around the middle row. A drag shifts
 * the content by the leftover pixel offset and moves currentItem each time a full row is crossed;
 * on release, a fling adds velocity times FLING_TIME, and the wheel snaps to the nearest row.
 * Every change of currentItem, from code or from touch, goes through setCurrentItem, which clamps
 * the index, rebuilds the children and tells the listeners in the order they were added.
 */
package com.solranex.master.ceramicsbusinesslisting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.solranex.master.ceramicsbusinesslisting.adapter.WheelViewAdapter;
import com.solranex.master.ceramicsbusinesslisting.utils.DisplayUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮控件：竖直排列 visibleItems 行，当前项在中间；上下拖动或快速滑动改变当前项，
 * 每次当前项改变都通知 OnWheelChangedListener
 */
public class WheelView extends LinearLayout {

	/** 默认可见行数 */
	private static final int DEF_VISIBLE_ITEMS = 5;
	/** 还没布局时每行的高度 (dp) */
	private static final int DEF_ITEM_HEIGHT = 40;
	/** 快速滑动时按此时长 (秒) 的速度折算滑动距离 */
	private static final float FLING_TIME = 0.2f;

	private WheelViewAdapter viewAdapter;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private int currentItem = 0;
	/**
	 * No removal method exists, so every listener added is called on each later change.
	 */
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	// 拖动
	private float lastTouchedY;
	/** 拖动中还不满一行的偏移，向下为正 */
	private int scrollingOffset;
	private VelocityTracker velocityTracker;

	private Paint linePaint;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		linePaint = new Paint();
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(DisplayUtils.dp2px(context, 1));
	}

	/**
	 * 设置适配器；当前项超出新的项数时移到最后一项
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Re-clamps the current index against the new item count, notifying listeners if it moves;
		// rebuildItems then runs again for the case where the index stays the same.
		setCurrentItem(currentItem);
		rebuildItems();
	}

	/**
	 * 设置可见行数
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuildItems();
	}

	/**
	 * 当前项
	 */
	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项，限定在 [0, 项数-1] 内；改变时通知监听器
	 */
	public void setCurrentItem(int index) {
		// An empty adapter makes this -1, which the next check lifts to 0; with no adapter only
		// the lower bound applies.
		if (viewAdapter != null && index > viewAdapter.getItemsCount() - 1) {
			index = viewAdapter.getItemsCount() - 1;
		}
		if (index < 0) {
			index = 0;
		}
		// Returning early means listeners never get an old value equal to the new one, and no
		// rebuild happens.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		rebuildItems();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	/**
	 * 添加滚轮变化监听
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * 按当前项重建可见的各行，前后不足的用空行补齐
	 */
	private void rebuildItems() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		// Centres currentItem: with 5 rows and current 1, first is -1 and the rows cover indexes
		// -1 to 3, with -1 filled by an empty item.
		int first = currentItem - visibleItems / 2;
		for (int i = first; i < first + visibleItems; i++) {
			View item;
			if (i >= 0 && i < viewAdapter.getItemsCount()) {
				item = viewAdapter.getItem(i, null, this);
			} else {
				item = viewAdapter.getEmptyItem(null, this);
			}
			// Height 0 with weight 1 gives each row an equal share of the wheel's height, the same
			// share getItemHeight computes.
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	private int getItemHeight() {
		if (getHeight() > 0 && visibleItems > 0) {
			// Integer division, so a 250px wheel with 5 rows gives 50px rows.
			return getHeight() / visibleItems;
		}
		return DisplayUtils.dp2px(getContext(), DEF_ITEM_HEIGHT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int itemHeight = getItemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchedY = event.getY();
			ViewParent parent = getParent();
			if (parent != null) {
				// Keeps a scrolling parent from taking over a drag that starts on the wheel.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 不满 1 像素的部分留到下次，慢慢拖也能累计
			int dy = (int) (event.getY() - lastTouchedY);
			scrollingOffset += dy;
			lastTouchedY += dy;
			// 每拖满一行换一项：向下拖回到前面的项
			int steps = scrollingOffset / itemHeight;
			if (steps != 0) {
				// Division truncates toward zero, so the leftover keeps the drag's sign; e.g.
				// offset 130 with 50px rows gives 2 steps, the index goes back by 2, and 30
				// remains.
				scrollingOffset -= steps * itemHeight;
				// At either end the clamp holds the index while the offset is still reduced, so
				// pulling past the end does not build up extra offset.
				setCurrentItem(currentItem - steps);
			}
			// A negative scroll makes the content follow the finger: a positive offset from
			// dragging down moves the rows down.
			scrollTo(0, -scrollingOffset);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel snaps using only the leftover offset; only an up event also adds fling
			// distance.
			float distance = scrollingOffset;
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Units of 1000 give pixels per second, so multiplying by FLING_TIME in seconds
				// yields pixels; e.g. 1500 px/s adds 300px.
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getYVelocity();
				if (Math.abs(velocity) > ViewConfiguration.get(getContext())
						.getScaledMinimumFlingVelocity()) {
					distance += velocity * FLING_TIME;
				}
			}
			// 停在最近的一项
			setCurrentItem(currentItem - Math.round(distance / itemHeight));
			// Cleared only after the snap has used it; e.g. leftover 30 plus a 300px fling over
			// 50px rows is 6.6, rounded to 7, so the index goes back 7 before clamping.
			scrollingOffset = 0;
			scrollTo(0, 0);
			// Recycled and nulled so the next touch obtains a fresh tracker with no old movements.
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 当前项上下的两条线
		int itemHeight = getItemHeight();
		// getScrollY is added because the canvas is already shifted by the scroll, which keeps the
		// lines fixed on screen while the rows move; with 5 rows of 50px they sit at 100 and 150.
		int top = getScrollY() + itemHeight * (visibleItems / 2);
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight,
				linePaint);
	}
}

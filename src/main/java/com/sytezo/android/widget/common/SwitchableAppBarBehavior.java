/*
 * An AppBarLayout behavior whose user dragging, touch handling and nested scroll and fling
 * handling can be turned off. While disabled, each override returns false before the superclass
 * sees the event, and the drag callback refuses drags. The (Context, AttributeSet) constructor
 * lets it be declared from layout XML.
 */
package com.sytezo.android.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class SwitchableAppBarBehavior extends AppBarLayout.Behavior {

	/**
	 * Read on every event, so setEnabled takes effect on the next touch or scroll.
	 */
	boolean enabled = true;

	public SwitchableAppBarBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Drags that start on the bar itself go through this callback, apart from touch
		// interception.
		setDragCallback(new AppBarLayout.Behavior.DragCallback() {
		    @Override public boolean canDrag(final AppBarLayout appBarLayout) {
				return enabled;
			}
		});
	}

	@Override public boolean onTouchEvent(final CoordinatorLayout parent, final AppBarLayout child, final MotionEvent ev) {
		return enabled && super.onTouchEvent(parent, child, ev);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Returning false keeps the bar out of the nested scroll, so the scrolling child moves alone.
	 */
	@Override public boolean onStartNestedScroll(final CoordinatorLayout parent, final AppBarLayout child, final View directTargetChild, final View target, final int nestedScrollAxes, final int type) {
		return enabled && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
	}

	@Override public boolean onNestedPreFling(final CoordinatorLayout parent, final AppBarLayout child, final View target, final float velocityX, final float velocityY) {
		return enabled && super.onNestedPreFling(parent, child, target, velocityX, velocityY);
	}

	@Override public boolean onNestedFling(final CoordinatorLayout parent, final AppBarLayout child, final View target, final float velocityX, final float velocityY, final boolean consumed) {
		return enabled && super.onNestedFling(parent, child, target, velocityX, velocityY, consumed);
	}

	@Override public boolean onInterceptTouchEvent(final CoordinatorLayout parent, final AppBarLayout child, final MotionEvent ev) {
		return enabled && super.onInterceptTouchEvent(parent, child, ev);
	}

}

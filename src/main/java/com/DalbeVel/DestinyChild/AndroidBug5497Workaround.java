/*
 * Sizes a full-screen activity's content to the window's visible frame so that the soft keyboard
 * does not hide it. A global-layout listener on the content's first child compares the visible
 * height with the last height it applied. When the height has changed, it writes the new height
 * into the child's layout params and requests layout.
 */
package com.DalbeVel.DestinyChild;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen activity adjustResize does not move the content above the soft keyboard. This
 * resizes the content view to the visible display frame whenever that height changes.
 */
public class AndroidBug5497Workaround
{
	private View                   mChildOfContent;
	private ViewGroup.LayoutParams mLayoutParams;
	private int                    mUsableHeightPrevious;

	public static void assistActivity (Activity activity)
	{
		new AndroidBug5497Workaround(activity);
	}

	private AndroidBug5497Workaround (Activity activity)
	{
		FrameLayout content = activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout ()
			{
				possiblyResizeChildOfContent();
			}
		});
		mLayoutParams = mChildOfContent.getLayoutParams();
	}

	private void possiblyResizeChildOfContent ()
	{
		int usableHeightNow = computeUsableHeight();
		// mUsableHeightPrevious starts at 0, so the first pass always applies a height. An
		// unchanged height is skipped, so the layout pass this resize triggers ends the cycle.
		if (usableHeightNow != mUsableHeightPrevious)
		{
			mLayoutParams.height = usableHeightNow;
			mChildOfContent.requestLayout();
			mUsableHeightPrevious = usableHeightNow;
		}
	}

	private int computeUsableHeight ()
	{
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		return r.bottom - r.top;
	}
}

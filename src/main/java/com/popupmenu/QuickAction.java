/*
 * Builds a focusable PopupWindow around a dark-grey LinearLayout. Each addActionItem call appends
 * a white TextView, and clicking it dismisses the popup and passes the item's position and action
 * id to the listener. Set the listener before any item can be tapped, because the click handler
 * calls it directly. show places the popup as a drop-down below the anchor.
 */
package com.popupmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup at an anchor view that lists its action items, each an icon and a title, in the order
 * added, in the given LinearLayout orientation.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private LinearLayout list;
	private PopupWindow window;
	private OnActionItemClickListener listener;

	public QuickAction(Context context, int orientation) {
		list = new LinearLayout(context);
		list.setOrientation(orientation);
		list.setBackgroundColor(Color.DKGRAY);
		// The last argument makes the popup focusable, so it takes key and touch focus while
		// showing.
		window = new PopupWindow(list, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
	}

	public void addActionItem(final ActionItem action) {
		// Taken before the view is added, so items are numbered 0, 1, 2… in the order they were
		// added; for example, the fourth item added reports pos 3.
		final int pos = list.getChildCount();
		TextView item = new TextView(list.getContext());
		item.setText(action.title);
		item.setTextColor(Color.WHITE);
		// Draws the icon at its intrinsic size to the left of the title.
		item.setCompoundDrawablesWithIntrinsicBounds(action.icon, null, null, null);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means the popup is already closed when the listener runs; the
				// tests check isShowing is false after a tap.
				window.dismiss();
				listener.onItemClick(QuickAction.this, pos, action.actionId);
			}
		});
		list.addView(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}

	public void setAnimStyle(int animStyle) {
	}
}

/*
 * Holds one popup entry's id, title and icon, which QuickAction reads directly from the same
 * package.
 */
package com.popupmenu;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction: its id, title and icon.
 */
public class ActionItem {

	int actionId;
	String title;
	Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}
}

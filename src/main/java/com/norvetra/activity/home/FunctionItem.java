/*
 * Plain holder for a feature entry; id and icon are fixed at construction, while the title stays
 * null until setTitle.
 */
package com.norvetra.activity.home;

/**
 * 本地功能表条目：功能ID、图标资源和标题
 */
public class FunctionItem {

	private int id;
	private int iconID;
	private String title;

	public FunctionItem(int id, int iconID) {
		this.id = id;
		this.iconID = iconID;
	}

	public int getId() {
		return id;
	}

	public int getIconID() {
		return iconID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

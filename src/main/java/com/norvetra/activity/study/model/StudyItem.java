/*
 * Carries one study entry between the parser, the cache and the screens as a Parcelable; the pages
 * list is created with the object and filled in place through getPages.
 */
package com.norvetra.activity.study.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One entry of a study list: a folder, a video, a picture book or a speech item. localPath is set
 * once its file is downloaded.
 */
public class StudyItem implements Parcelable {
	/**
	 * Values of type as sent by the server; openStudyItem starts nothing for any other.
	 */
	public static final int TYPE_FOLDER = 0;
	public static final int TYPE_VIDEO = 1;
	public static final int TYPE_PICTURE_BOOK = 2;
	public static final int TYPE_SPEECH = 3;

	private String id;
	private int type;
	private String title;
	private String url;
	private ArrayList<String> pages = new ArrayList<String>();
	private String localPath;

	/**
	 * Used by the parser and the cache, which set each field afterwards.
	 */
	public StudyItem() {
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them; changing one side alone
	 * scrambles every item.
	 */
	protected StudyItem(Parcel in) {
		id = in.readString();
		type = in.readInt();
		title = in.readString();
		url = in.readString();
		// Fills the list already created, so pages is never null.
		in.readStringList(pages);
		localPath = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeInt(type);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeStringList(pages);
		dest.writeString(localPath);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<StudyItem> CREATOR = new Creator<StudyItem>() {
		@Override
		public StudyItem createFromParcel(Parcel in) {
			return new StudyItem(in);
		}

		@Override
		public StudyItem[] newArray(int size) {
			return new StudyItem[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ArrayList<String> getPages() {
		return pages;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}

/*
 * Wraps one image address as a Parcelable so lists of them travel in intent extras to the picture
 * browser; the parcel holds only the url string, written and read in the same single step.
 */
package com.norvetra.activity.more.favorite;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image shown by the picture browser: its URL or its local path.
 */
public class BaseImage implements Parcelable {
	private String url;

	public BaseImage(String url) {
		this.url = url;
	}

	protected BaseImage(Parcel in) {
		url = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<BaseImage> CREATOR = new Creator<BaseImage>() {
		@Override
		public BaseImage createFromParcel(Parcel in) {
			return new BaseImage(in);
		}

		@Override
		public BaseImage[] newArray(int size) {
			return new BaseImage[size];
		}
	};

	public String getUrl() {
		return url;
	}
}

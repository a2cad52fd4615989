/*
 * Holds the signed-in person's id, user name and server session key, and is Parcelable so it can
 * travel in an Intent or Bundle.
 */
package com.norvetra.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in person: id, user name and the session key the server issued.
 */
public class MyPerson implements Parcelable {

	private String id;
	private String userName;
	private String key;

	public MyPerson(String id, String userName, String key) {
		this.id = id;
		this.userName = userName;
		this.key = key;
	}

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getKey() {
		return key;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(userName);
		dest.writeString(key);
	}

	public static final Creator<MyPerson> CREATOR = new Creator<MyPerson>() {
		@Override
		public MyPerson createFromParcel(Parcel in) {
			// Reads the three strings in the order writeToParcel wrote them (id, userName, key).
			// Arguments are evaluated left to right, so changing either order would swap the
			// fields.
			return new MyPerson(in.readString(), in.readString(), in.readString());
		}

		@Override
		public MyPerson[] newArray(int size) {
			return new MyPerson[size];
		}
	};
}

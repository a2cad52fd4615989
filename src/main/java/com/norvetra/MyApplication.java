/*
 * Keeps the signed-in person for the process: isLogin and getKey read it, and the two bundle
 * methods write and read it under one key.
 */
package com.norvetra;

import android.app.Application;
import android.os.Bundle;

import com.norvetra.base.model.MyPerson;

/**
 * Holds the signed-in person. Fragments hand their saved-state bundle over, so a recreated screen
 * gets the person back.
 */
public class MyApplication extends Application {

	private static final String PERSON = "MyApplication.person";

	private MyPerson person;

	public boolean isLogin() {
		return person != null;
	}

	public MyPerson getPerson() {
		return person;
	}

	public void setPerson(MyPerson person) {
		this.person = person;
	}

	public String getKey() {
		// Null when no one is signed in.
		return person == null ? null : person.getKey();
	}

	public void onSaveInstanceState(Bundle outState) {
		if (outState != null && person != null) {
			outState.putParcelable(PERSON, person);
		}
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Only fills an empty slot, so a live person is not replaced; the bundle needs the app's
		// class loader to rebuild MyPerson.
		if (savedInstanceState != null && person == null) {
			savedInstanceState.setClassLoader(MyPerson.class.getClassLoader());
			person = savedInstanceState.getParcelable(PERSON);
		}
	}
}

package com.norvetra.base.model;

/**
 * The common part of a server answer: the result code (1 for success) and the error text.
 */
public class BaseModel {
	private int code;
	private String ErrorInfo;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getErrorInfo() {
		return ErrorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		ErrorInfo = errorInfo;
	}
}

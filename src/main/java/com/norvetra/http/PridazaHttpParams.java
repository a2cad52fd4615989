/*
 * Ordered query parameters; toString builds the URL-encoded query that PridazaClient.get appends
 * after "?".
 */
package com.norvetra.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query parameters of a request, in the order they were put.
 */
public class PridazaHttpParams {

	/**
	 * Insertion order is kept; putting an existing key replaces its value but keeps its first
	 * position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	/** The URL-encoded query, e.g. "Key=a+b&Oid=1". */
	@Override
	public String toString() {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				// A null value is sent as an empty value, e.g. "Key=".
				String value = entry.getValue() == null ? "" : entry.getValue();
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this is not expected to be
			// reached.
			throw new IllegalStateException(e);
		}
		return query.toString();
	}
}

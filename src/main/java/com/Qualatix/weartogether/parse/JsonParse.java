package com.Qualatix.weartogether.parse;

import com.google.gson.Gson;

/**
 * JSON解析: maps a JSON text onto a bean with Gson, matching fields by name. Malformed JSON
 * throws JsonSyntaxException.
 */
public class JsonParse {
	private static final Gson gson = new Gson();

	public static <T> T getEntity(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}

/*
 * One shared Gson instance turns JSON text into a given class and objects back into JSON.
 */
package kr.co.rendania.zdhttp.json;

import com.google.gson.Gson;

public class Gson_ {
	private static final Gson gson = new Gson();

	public static <T> T json2Object(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static String json2String(Object object) {
		return gson.toJson(object);
	}
}

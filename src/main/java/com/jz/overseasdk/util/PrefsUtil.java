/*
 * Stores and reads typed values in one private SharedPreferences file. put chooses the typed
 * setter from the value's runtime class and commits with apply; get chooses the typed getter from
 * the default's class. A key must therefore be read with a default of the type it was written
 * with, or Android's typed getter throws ClassCastException.
 */
package com.jz.overseasdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in the SDK settings file. The type follows the value (put) or the default (get):
 * Integer, Long, Float, Boolean, else String.
 */
public class PrefsUtil {

	/**
	 * Both methods open this same file name, so a value put here is only visible to get through
	 * this class or this name.
	 */
	private static final String FILE_NAME = "ku_game_sdk_settings";

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor edit = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Integer) {
			edit.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			edit.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			edit.putFloat(key, (Float) value);
		} else if (value instanceof Boolean) {
			edit.putBoolean(key, (Boolean) value);
		} else {
			// Anything else is stored as text, for example a Double 2.5 becomes "2.5" and a null
			// value becomes "null".
			edit.putString(key, String.valueOf(value));
		}
		// apply updates the in-memory map at once and writes the disk file in the background, so a
		// get right after put already sees the value.
		edit.apply();
	}

	public static Object get(Context context, String key, Object defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultValue instanceof Integer) {
			return preferences.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Long) {
			return preferences.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Float) {
			return preferences.getFloat(key, (Float) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return preferences.getBoolean(key, (Boolean) defaultValue);
		}
		// A null or non-listed default lands here, so a Double default returns the stored String,
		// not a Double; a missing key with a null default returns null.
		return preferences.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
	}
}

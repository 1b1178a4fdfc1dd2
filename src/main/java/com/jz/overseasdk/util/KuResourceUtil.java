package com.jz.overseasdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Looks up the app's resources by name (Resources.getIdentifier in the given package).
 */
public class KuResourceUtil {

	private final Resources resources;
	private final String packageName;

	private KuResourceUtil(Resources resources, String packageName) {
		this.resources = resources;
		this.packageName = packageName;
	}

	public static KuResourceUtil create(Resources resources, String packageName) {
		return new KuResourceUtil(resources, packageName);
	}

	// 0 when there is no such resource.
	private int getIdentifier(String name, String type) {
		return resources.getIdentifier(name, type, packageName);
	}

	/** The string's text, or "" when there is no such string. */
	public String getString(String name) {
		int id = getIdentifier(name, "string");
		return id == 0 ? "" : resources.getString(id);
	}

	/** The drawable's id, or 0 when there is no such drawable. */
	public int getDrawableId(String name) {
		return getIdentifier(name, "drawable");
	}

	/** The drawable, or null when there is no such drawable. */
	public Drawable loadDrawable(String name) {
		int id = getDrawableId(name);
		return id == 0 ? null : resources.getDrawable(id, null);
	}

	/** Shows onName while checked and offName otherwise. */
	public StateListDrawable createToggleDrawable(String offName, String onName) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] {android.R.attr.state_checked}, loadDrawable(onName));
		drawable.addState(new int[] {}, loadDrawable(offName));
		return drawable;
	}

	/** The layout inflated without a parent, or null when there is no such layout. */
	public View inflateLayout(Context context, String name) {
		int id = getIdentifier(name, "layout");
		return id == 0 ? null : LayoutInflater.from(context).inflate(id, null);
	}
}

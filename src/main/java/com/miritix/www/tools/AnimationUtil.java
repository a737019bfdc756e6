/*
 * Static helper that ends the given activity with finish and sets no transition of its own.
 */
package com.miritix.www.tools;

import android.app.Activity;

/**
 * Activity transitions. The project has no anim resources, so the activity finishes with the
 * default transition.
 */
public class AnimationUtil {
	public static void finishActivityAnimation(Activity activity) {
		activity.finish();
	}
}

// Stand-in for the AppTracker ad service, which is not rebuilt here: it takes the calls and loads
// no module.
package com.apptracker.android.track;

import android.content.Context;

public class AppTracker {

	public static void startSession(Context context, String apiKey) {
	}

	public static void loadModuleToCache(Context context, String module) {
	}

	public static void loadModule(Context context, String module) {
	}

}

// Stand-in for JPush's JPushInterface: the push service is not rebuilt, so these calls do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}
}

// Stand-in for the ShareSDK sharing service's entry point: nothing to set up, OnekeyShare uses the system share sheet.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}

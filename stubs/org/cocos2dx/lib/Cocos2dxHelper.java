package org.cocos2dx.lib;

import android.content.Context;

/**
 * Stand-in for the cocos2d-x engine's helper, which is not in this repository. The engine is not
 * rebuilt: there is nothing here for init to set up.
 */
public class Cocos2dxHelper {
	/**
	 * Empty here; cocos2d-x's init sets up engine state.
	 */
	public static void init(Context context, Cocos2dxActivity activity) {
	}
}

package org.cocos2dx.lib;

import android.os.Handler;

/**
 * Stand-in for the cocos2d-x engine's handler, which is not in this repository. The engine is not
 * rebuilt: this is a plain Handler on the activity's main looper.
 */
public class Cocos2dxHandler extends Handler {
	/**
	 * Handles no messages, unlike cocos2d-x's, which shows dialogs.
	 */
	public Cocos2dxHandler(Cocos2dxActivity activity) {
		super(activity.getMainLooper());
	}
}

package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the cocos2d-x engine's activity, which is not in this repository. The engine is not
 * rebuilt: this is a plain Activity, so the game's activity runs on it unchanged.
 */
public class Cocos2dxActivity extends Activity {
}

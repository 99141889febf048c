// Stand-in for the Cocos engine, the host that runs the game's script: its activity. It runs no engine.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}

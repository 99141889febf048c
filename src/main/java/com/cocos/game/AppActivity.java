package com.cocos.game;

import android.os.Bundle;

import com.cocos.lib.CocosActivity;

/**
 * The game's activity: the start, which creates the ads.
 */
public class AppActivity extends CocosActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs on every onCreate, so a recreated activity makes its ads again.
        new Ad(this);
    }
}

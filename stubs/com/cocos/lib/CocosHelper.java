// Stand-in for the Cocos engine, the host that runs the game's script. It has no game thread, so a
// runnable for that thread runs at once.
package com.cocos.lib;

public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        // Runs at once on the caller's thread, unlike Cocos, which queues it to the game thread.
        runnable.run();
    }
}

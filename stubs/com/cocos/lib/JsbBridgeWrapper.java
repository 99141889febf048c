// Stand-in for the Cocos engine, the host that runs the game's script: its bridge between script
// and native code. What the script receives is logged under the tag Script, one line an event.
package com.cocos.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsbBridgeWrapper {
    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }

    private static final JsbBridgeWrapper instance = new JsbBridgeWrapper();
    private final Map<String, List<OnScriptEventListener>> listeners = new HashMap<>();

    public static JsbBridgeWrapper getInstance() {
        return instance;
    }

    public void addScriptEventListener(String eventName, OnScriptEventListener listener) {
        listeners.computeIfAbsent(eventName, name -> new ArrayList<>()).add(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    /** What the script sends: calls the listeners of that event. */
    public void dispatchEventToNative(String eventName, String arg) {
        for (OnScriptEventListener listener : new ArrayList<>(listeners.getOrDefault(eventName, List.of()))) {
            listener.onScriptEvent(arg);
        }
    }

    /** What the script receives. */
    public void dispatchEventToScript(String eventName, String arg) {
        // Only logs, unlike Cocos, which delivers the event to script listeners.
        Log.d("Script", eventName + " " + arg);
    }
}

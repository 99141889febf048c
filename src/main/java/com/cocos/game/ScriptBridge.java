package com.cocos.game;

import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.JsbBridgeWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's own link to the Cocos script bridge: script events arrive as maps, and replies are
 * sent to script on the game thread.
 */
public class ScriptBridge {
    public interface Callback {
        void onEvent(Map<String, Object> map);
    }

    /**
     * One instance for the process; every listener it adds stays on the shared Cocos bridge.
     */
    private static final ScriptBridge instance = new ScriptBridge();

    public static ScriptBridge getInstance() {
        return instance;
    }

    /**
     * Calls the callback with the JSON object that script sent with the event, empty when script
     * sent no argument; an argument that isn't JSON is logged and that event dropped.
     */
    public void listen(String eventName, Callback callback) {
        JsbBridgeWrapper.getInstance().addScriptEventListener(eventName, arg -> {
            Map<String, Object> map = new HashMap<>();
            // Null and empty both count as no argument and give an empty map.
            if (arg != null && !arg.isEmpty()) {
                try {
                    JSONObject json = new JSONObject(arg);
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Values keep their org.json types: 3 arrives as Integer 3, a nested
                        // object stays a JSONObject, and JSON null is JSONObject.NULL.
                        map.put(key, json.get(key));
                    }
                } catch (JSONException e) {
                    Log.e("ScriptBridge", eventName + " dropped, argument is not JSON: " + arg);
                    // Only this event is skipped; the listener stays registered and the callback
                    // is not called.
                    return;
                }
            }
            callback.onEvent(map);
        });
    }

    /**
     * The dispatch is handed to the game thread, so a caller on another thread need not switch
     * first.
     */
    public void dispatchOnThread(String eventName, String data) {
        CocosHelper.runOnGameThread(() -> JsbBridgeWrapper.getInstance().dispatchEventToScript(eventName, data));
    }
}

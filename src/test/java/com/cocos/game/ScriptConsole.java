package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.lib.JsbBridgeWrapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the game's script, which the Cocos engine would run. Launches AppActivity, then
 * sends each line of standard input, "EventName [json]", to native code as the script does.
 * What the script receives is logged under the tag Script.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptConsole {
    /**
     * Runs this class through JUnit so Robolectric supplies the Android classes; the exit code is
     * 1 on any failure.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ScriptConsole.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reads until end of input; each event is answered before the next line is read, since the
        // looper is idled after it.
        for (String line; (line = in.readLine()) != null; ) {
            // Splits once at the first whitespace run, so the JSON may hold spaces; a bare event
            // name sends an empty argument.
            String[] event = line.trim().split("\\s+", 2);
            // A blank line trims to "", whose only field is empty, so it is skipped.
            if (event[0].isEmpty()) continue;
            JsbBridgeWrapper.getInstance().dispatchEventToNative(event[0], event.length > 1 ? event[1] : "");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

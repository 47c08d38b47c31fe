/*
 * Builds MainActivity through its full start-up and writes the visible view tree to standard
 * output. Each view gets one line with its class name, text and hint, indented two spaces per
 * level.
 */
package com.brasalia.multan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app in its host against the running server stand-in and prints what MainActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        print(Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView(), "");
    }

    static void print(View view, String indent) {
        // isShown is false when the view or any ancestor is not visible, so a hidden branch is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Only TextViews and their subclasses get text, and the hint part is added only when a
        // hint is set.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\" " + (((TextView) view).getHint() == null ? "" : "hint \"" + ((TextView) view).getHint() + "\"") : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

// Stand-in for the BounceView library: a short press-like scale bounce on a view.
package hari.bounceview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class BounceView {
    public static void addAnimTo(View view) {
        ScaleAnimation a = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a.setDuration(100);
        a.setRepeatCount(1);
        a.setRepeatMode(Animation.REVERSE);
        view.startAnimation(a);
    }
}

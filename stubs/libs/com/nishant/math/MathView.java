// Stand-in for the nishant MathView library: only the type is used.
package com.nishant.math;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {
    public MathView(Context context, AttributeSet attrs) { super(context, attrs); }
}

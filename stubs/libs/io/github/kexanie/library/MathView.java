// Stand-in for the kexanie MathView library: renders TeX text in a WebView with KaTeX (0) or MathJax (1).
package io.github.kexanie.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {
    private int engine;

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setEngine(int engine) { this.engine = engine; }

    public void setText(String text) {
        String body = "<div>" + TextUtils.htmlEncode(String.valueOf(text)) + "</div>";
        String html = engine == 0
                ? "<html><head><link rel='stylesheet' href='katex/katex.min.css'><script src='katex/katex.min.js'></script>"
                + "<script src='katex/auto-render.min.js'></script></head><body>" + body
                + "<script>renderMathInElement(document.body);</script></body></html>"
                : "<html><head><script type='text/x-mathjax-config'>MathJax.Hub.Config({tex2jax:{inlineMath:[['$','$'],['\\\\(','\\\\)']]}});</script>"
                + "<script src='MathJax/MathJax.js?config=TeX-AMS_HTML'></script></head><body>" + body + "</body></html>";
        loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }
}

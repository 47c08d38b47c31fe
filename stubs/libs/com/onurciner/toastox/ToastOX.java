// Stand-in for the ToastOX library: shows the "ok" message as a plain toast.
package com.onurciner.toastox;

import android.content.Context;
import android.widget.Toast;

public class ToastOX {
    public static void ok(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

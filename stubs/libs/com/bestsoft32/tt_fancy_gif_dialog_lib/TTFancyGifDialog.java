// Stand-in for the TT Fancy Gif Dialog library: a dialog with an image, title, message and one or two buttons.
package com.bestsoft32.tt_fancy_gif_dialog_lib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TTFancyGifDialog {
    public static class Builder {
        private final Activity activity;
        private String title, message, posText, posBg, negText, negBg;
        private int gif;
        private boolean cancellable;
        private TTFancyGifDialogListener posListener, negListener;

        public Builder(Activity activity) { this.activity = activity; }
        public Builder setTitle(String s) { title = s; return this; }
        public Builder setMessage(String s) { message = s; return this; }
        public Builder setPositiveBtnText(String s) { posText = s; return this; }
        public Builder setPositiveBtnBackground(String s) { posBg = s; return this; }
        public Builder setNegativeBtnText(String s) { negText = s; return this; }
        public Builder setNegativeBtnBackground(String s) { negBg = s; return this; }
        public Builder setGifResource(int res) { gif = res; return this; }
        public Builder isCancellable(boolean b) { cancellable = b; return this; }
        public Builder OnPositiveClicked(TTFancyGifDialogListener l) { posListener = l; return this; }
        public Builder OnNegativeClicked(TTFancyGifDialogListener l) { negListener = l; return this; }

        public Dialog build() {
            Dialog dialog = new Dialog(activity);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            ImageView image = new ImageView(activity);
            // ImageView shows a GIF resource as a still image, whereas the library plays the GIF
            // as an animation.
            image.setImageResource(gif);
            root.addView(image);
            TextView t = new TextView(activity);
            t.setText(title);
            t.setTextSize(20);
            root.addView(t);
            TextView m = new TextView(activity);
            m.setText(message);
            root.addView(m);
            root.addView(button(dialog, posText, posBg, posListener));
            if (negText != null) root.addView(button(dialog, negText, negBg, negListener));
            dialog.setContentView(root);
            dialog.setCancelable(cancellable);
            dialog.show();
            return dialog;
        }

        private Button button(Dialog dialog, String text, String bg, TTFancyGifDialogListener l) {
            Button b = new Button(activity);
            b.setText(text);
            if (bg != null) {
                b.setBackgroundColor(Color.parseColor(bg));
                b.setTextColor(Color.WHITE);
            }
            b.setOnClickListener(v -> {
                if (l != null) l.OnClick();
                dialog.dismiss();
            });
            return b;
        }
    }
}

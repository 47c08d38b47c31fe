// Stand-in for the AutoSwitchView library: holds the adapter type.
package com.switcher.base;

import android.content.Context;
import android.view.View;

public class BaseSwitchView {
    public abstract static class AbsBaseAdapter {
        public abstract int getItemCount();

        public abstract View makeView(Context context);

        public abstract void updateItem(View itemView, int position);
    }
}

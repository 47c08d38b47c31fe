// Stand-in for the MarqueeLayout library: supplies the item layout, data and click targets.
package com.oushangfeng.marqueelayout;

import android.view.View;
import java.util.List;

public abstract class MarqueeLayoutAdapter<T> {
    final List<T> data;
    OnItemClickListener listener;
    int[] clickIds = {};

    public MarqueeLayoutAdapter(List<T> data) { this.data = data; }

    public abstract void initView(View itemView, int position, T item);

    public abstract int getItemLayoutId();

    public void setItemClickListener(OnItemClickListener listener, int... viewIds) {
        this.listener = listener;
        clickIds = viewIds;
    }
}

// Stand-in for the MarqueeLayout library: item click callback.
package com.oushangfeng.marqueelayout;

import android.view.View;

public interface OnItemClickListener {
    void onClick(View view, int position);
}

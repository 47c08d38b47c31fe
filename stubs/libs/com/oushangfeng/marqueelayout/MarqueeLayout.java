// Stand-in for the MarqueeLayout library: shows one item at a time and flips to the next in a loop.
package com.oushangfeng.marqueelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class MarqueeLayout extends FrameLayout {
    private int current;
    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            int n = getChildCount();
            if (n == 0) return;
            getChildAt(current).setVisibility(GONE);
            current = (current + 1) % n;
            View next = getChildAt(current);
            next.setVisibility(VISIBLE);
            TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            a.setDuration(500);
            next.startAnimation(a);
            postDelayed(this, 3000);
        }
    };

    public MarqueeLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public <T> void setAdapter(MarqueeLayoutAdapter<T> adapter) {
        removeAllViews();
        current = 0;
        for (int i = 0; i < adapter.data.size(); i++) {
            View item = LayoutInflater.from(getContext()).inflate(adapter.getItemLayoutId(), this, false);
            adapter.initView(item, i, adapter.data.get(i));
            int position = i;
            for (int id : adapter.clickIds) {
                View target = item.findViewById(id);
                if (target != null && adapter.listener != null)
                    target.setOnClickListener(v -> adapter.listener.onClick(v, position));
            }
            item.setVisibility(i == 0 ? VISIBLE : GONE);
            addView(item);
        }
    }

    public void start() {
        removeCallbacks(flip);
        postDelayed(flip, 3000);
    }
}

// Stand-in for the AutoSwitchView library: shows one adapter item and switches to the next on a timer.
package com.switcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import com.switcher.base.BaseSwitchView;
import com.switcher.builder.ContinuousStrategyBuilder;

public class AutoSwitchView extends FrameLayout {
    private BaseSwitchView.AbsBaseAdapter adapter;
    private ContinuousStrategyBuilder.Strategy strategy;
    private View item;
    private int position;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (adapter == null || item == null || adapter.getItemCount() == 0) return;
            position = (position + 1) % adapter.getItemCount();
            adapter.updateItem(item, position);
            TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, strategy.mode.fromX, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, strategy.mode.fromY, Animation.RELATIVE_TO_SELF, 0);
            a.setDuration(500);
            item.startAnimation(a);
            postDelayed(this, strategy.duration);
        }
    };

    public AutoSwitchView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdapter(BaseSwitchView.AbsBaseAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        position = 0;
        item = adapter.makeView(getContext());
        adapter.updateItem(item, 0);
        addView(item);
    }

    public void setSwitchStrategy(ContinuousStrategyBuilder.Strategy strategy) {
        this.strategy = strategy;
        removeCallbacks(next);
        postDelayed(next, strategy.duration);
    }
}

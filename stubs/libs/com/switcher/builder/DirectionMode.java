// Stand-in for the AutoSwitchView library: the side a new item slides in from (fraction of own size).
package com.switcher.builder;

public enum DirectionMode {
    right2Left(1f, 0f);

    public final float fromX, fromY;

    DirectionMode(float fromX, float fromY) {
        this.fromX = fromX;
        this.fromY = fromY;
    }
}

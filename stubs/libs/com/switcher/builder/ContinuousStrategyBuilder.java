// Stand-in for the AutoSwitchView library: builds a timed switching strategy.
package com.switcher.builder;

public class ContinuousStrategyBuilder {
    public static class Strategy {
        public final long duration;
        public final DirectionMode mode;

        Strategy(long duration, DirectionMode mode) {
            this.duration = duration;
            this.mode = mode;
        }
    }

    private long duration;
    private DirectionMode mode = DirectionMode.right2Left;

    public ContinuousStrategyBuilder setDuration(long ms) { duration = ms; return this; }

    public ContinuousStrategyBuilder setMode(DirectionMode mode) { this.mode = mode; return this; }

    public Strategy build() { return new Strategy(duration, mode); }
}

// Stand-in for the InMobi SDK's animation spec: how long an asset's animation waits and runs.
package com.inmobi.ads;

class AnimationSpec {
    final TimeSpan delay;
    final TimeSpan duration;

    AnimationSpec(TimeSpan delay, TimeSpan duration) {
        this.delay = delay;
        this.duration = duration;
    }

    static final class TimeSpan {
        private final long seconds;

        TimeSpan(long seconds) {
            this.seconds = seconds;
        }

        long getSeconds() {
            return seconds;
        }
    }
}

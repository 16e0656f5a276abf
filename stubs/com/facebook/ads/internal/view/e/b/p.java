// Stand-in for an Audience Network video event (ad SDK, not shipped): a seek, from the old
// position to the new one.
package com.facebook.ads.internal.view.e.b;

public class p extends com.facebook.ads.internal.j.d {
    private final int oldPosition;
    private final int newPosition;

    public p(int oldPosition, int newPosition) {
        this.oldPosition = oldPosition;
        this.newPosition = newPosition;
    }

    public int getOldPosition() {
        return oldPosition;
    }

    public int getNewPosition() {
        return newPosition;
    }
}

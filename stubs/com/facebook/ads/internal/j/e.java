// Stand-in for Audience Network's event bus (ad SDK, not shipped with the project): hands each
// event to every subscriber, in the order they subscribed.
package com.facebook.ads.internal.j;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class e<T extends f, E extends d> {
    private final List<T> subscribers = new CopyOnWriteArrayList<>();

    public void subscribe(T subscriber) {
        subscribers.add(subscriber);
    }

    public void a(E event) {
        for (T subscriber : subscribers) {
            subscriber.onEvent(event);
        }
    }
}

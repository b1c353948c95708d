/*
 * Passes one value to each non-null entry of a public, mutable listener list, in list order; an
 * empty list returns at once.
 */
package com.prireto.sc3.commons;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher<T> {

    public List<Consumer<T>> listeners = new ArrayList<>();

    public void dispatch(T arg) {
        if (listeners.isEmpty()) {
            return;
        }

        for (Consumer<T> listener : listeners) {
            if (listener != null) {
                listener.accept(arg);
            }
        }
    }
}

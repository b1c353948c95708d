/*
 * Runnable that holds two objects and a kind number, and when run casts them and calls one static
 * method. Kind 0 calls ComponentRuntime.d with an OptionalProvider, kind 1 calls
 * ComponentRuntime.c with a LazySet, and any other kind calls EventBus.a with a map entry and
 * event.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class f_2 implements Runnable {
    public final int d;
    public final Object k;
    public final Object e;

    public f_2(Object o1, Object o2, int kind) {
        this.d = kind;
        this.k = o1;
        this.e = o2;
    }

    @Override
    public final void run() {
        switch (this.d) {
            case 0:
                ComponentRuntime.d((OptionalProvider) k, (Provider) e);
                return;
            case 1:
                ComponentRuntime.c((LazySet) this.k, (Provider) e);
                return;
            default:
                EventBus.a((Map.Entry) this.k, (Event) this.e);
                return;
        }
    }
}

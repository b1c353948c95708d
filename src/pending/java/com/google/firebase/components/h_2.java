/*
 * Stateless handler shared through two instances, d and e. As a deferred handler it passes the
 * provider to OptionalProvider.b; as a registrar processor it returns the registrar's components
 * list unchanged.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.List;

public final class h_2 implements Deferred.DeferredHandler, ComponentRegistrarProcessor {
    public static final h_2 d;
    public static final h_2 e;

    public h_2() {
    }

    static {
        d = new h_2();
        e = new h_2();
    }

    @Override
    public void handle(Provider provider) {
        OptionalProvider.b(provider);
    }

    @Override
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }
}

/*
 * Component factory that stores an object and a kind number. On create it forwards both, with the
 * container, to one of Component's static methods chosen by kind: 0 to 3 pick a, c, d and e, and
 * any other kind picks b.
 */
package com.google.firebase.components;

public final class a implements ComponentFactory {
    public final int a;
    public final Object b;

    public a(Object inner, int kind) {
        this.a = kind;
        this.b = inner;
    }

    @Override
    public final Object create(ComponentContainer container) {
        switch (this.a) {
            case 0:
                return Component.a(this.b, container);
            case 1:
                return Component.c(this.b, container);
            case 2:
                return Component.d(this.b, container);
            case 3:
                return Component.e(this.b, container);
            default:
                return Component.b(this.b, container);
        }
    }
}

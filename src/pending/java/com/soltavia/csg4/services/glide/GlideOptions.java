/*
 * Specializes the request options type so that every chained option call yields an object of this
 * subclass. Each override forwards to the same method in the superclass and casts the result back,
 * so a caller can keep chaining without losing the subtype. The request manager in this package
 * relies on that, wrapping any plain options in a new instance of this class before passing them
 * on.
 */
package com.soltavia.csg4.services.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions {

    /**
     * Typed entry point for merging other options into this instance, used by the request manager
     * when it receives options that are not already of this class.
     */
    public GlideOptions applyOptions(final BaseRequestOptions<?> o) {
        return (GlideOptions) super.a(o);
    }

    @Override
    public BaseRequestOptions a(BaseRequestOptions baseRequestOptions) {
        // The cast throws ClassCastException if the superclass call ever returns an object that is
        // not of this class; the same holds for every cast override below.
        return (GlideOptions) super.a(baseRequestOptions);
    }

    @Override
    public BaseRequestOptions b() {
        return (GlideOptions) super.b();
    }

    @Override
    public BaseRequestOptions c_4() {
        return (GlideOptions) super.c_4();
    }

    @Override
    public Object clone() {
        // Routes cloning through c_4 rather than super.clone(), so a clone follows the same copy
        // path as an explicit c_4 call.
        return (GlideOptions) super.c_4();
    }

    @Override
    public BaseRequestOptions d(Class cls) {
        return (GlideOptions) super.d(cls);
    }

    @Override
    public BaseRequestOptions e(DiskCacheStrategy diskCacheStrategy) {
        return (GlideOptions) super.e(diskCacheStrategy);
    }

    @Override
    public BaseRequestOptions f(DownsampleStrategy downsampleStrategy) {
        return (GlideOptions) super.f(downsampleStrategy);
    }

    @Override
    public BaseRequestOptions i() {
        // Unlike the other overrides, this sets the inherited field J itself and returns this
        // instance instead of delegating to the superclass.
        this.J = true;
        return this;
    }

    @Override
    public BaseRequestOptions j() {
        return (GlideOptions) super.j();
    }

    @Override
    public BaseRequestOptions k() {
        return (GlideOptions) super.k();
    }

    @Override
    public BaseRequestOptions l() {
        return (GlideOptions) super.l();
    }

    @Override
    public BaseRequestOptions n(int i, int i2) {
        return (GlideOptions) super.n(i, i2);
    }

    @Override
    public BaseRequestOptions o(int i) {
        return (GlideOptions) super.o(i);
    }

    @Override
    public BaseRequestOptions p(Drawable drawable) {
        return (GlideOptions) super.p(drawable);
    }

    @Override
    public BaseRequestOptions q(Priority priority) {
        return (GlideOptions) super.q(priority);
    }

    @Override
    public BaseRequestOptions s(Option option, Object obj) {
        return (GlideOptions) super.s(option, obj);
    }

    @Override
    public BaseRequestOptions t(Key key) {
        return (GlideOptions) super.t(key);
    }

    @Override
    public BaseRequestOptions u(boolean z) {
        return (GlideOptions) super.u(z);
    }

    @Override
    public BaseRequestOptions x(boolean z) {
        return (GlideOptions) super.x(z);
    }
}

/*
 * Specializes the request builder so that its chained option and loading calls return this
 * subclass. Loading methods store the model in inherited field V and set flag Y; the Bitmap
 * variant also applies a fixed disk cache option through z_2, and that step's result is what gets
 * returned. Listener methods either append to or first clear the inherited listener field W.
 * Option overrides forward to the superclass and cast the result, and applying a general options
 * object is routed through z_2.
 */
package com.soltavia.csg4.services.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequest<TranscodeType> extends RequestBuilder {
    public GlideRequest(Glide glide, RequestManager requestManager, Class itemClass, Context context) {
        super(glide, requestManager, itemClass, context);
    }

    @Override
    public RequestBuilder y(RequestListener requestListener) {
        // The superclass result is discarded and this builder is returned, so chaining always
        // continues on the same instance.
        super.y(requestListener);
        return this;
    }

    @Override
    public RequestBuilder C(RequestBuilder builder) {
        // Stores the given builder in inherited field X directly and returns this builder.
        X = builder;
        return this;
    }

    @Override
    public RequestBuilder F(RequestListener requestListener) {
        // Drops any earlier listeners before adding this one
        W = null;
        super.y(requestListener);
        return this;
    }

    @Override
    public RequestBuilder G(Bitmap bitmap) {
        // Model and flag are set before z_2 runs, so the object z_2 returns carries the bitmap as
        // its model.
        V = bitmap;
        Y = true;
        return (GlideRequest) z_2(RequestOptions.y(DiskCacheStrategy.a));
    }

    @Override
    public RequestBuilder H(Object model) {
        // Unlike the Bitmap overload, no options are applied here; only the model and flag change.
        V = model;
        Y = true;
        return this;
    }

    @Override
    public RequestBuilder I(byte[] model) {
        // The byte array overload leaves model handling to the superclass.
        return (GlideRequest) super.I(model);
    }

    @Override
    public GlideRequest<TranscodeType> c_4() {
        return (GlideRequest<TranscodeType>) super.c_4();
    }

    @Override
    public Object clone() {
        // Cloning goes through the typed c_4 override, so a clone keeps this subclass type.
        return this.c_4();
    }

    @Override
    public BaseRequestOptions a(BaseRequestOptions requestOptions) {
        // Applying options is sent to the superclass z_2 rather than a, so both option entry
        // points share one path.
        return (GlideRequest) super.z_2(requestOptions);
    }

    @Override
    public BaseRequestOptions d(Class clazz) {
        return (GlideRequest) super.d(clazz);
    }

    @Override
    public BaseRequestOptions e(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest) super.e(diskCacheStrategy);
    }

    @Override
    public BaseRequestOptions f(DownsampleStrategy downsampleStrategy) {
        return (GlideRequest) super.f(downsampleStrategy);
    }

    @Override
    public BaseRequestOptions j() {
        return (GlideRequest) super.j();
    }

    @Override
    public BaseRequestOptions k() {
        return (GlideRequest) super.k();
    }

    @Override
    public BaseRequestOptions l() {
        return (GlideRequest) super.l();
    }

    @Override
    public BaseRequestOptions n(int width, int height) {
        return (GlideRequest) super.n(width, height);
    }

    @Override
    public BaseRequestOptions o(int resourceId) {
        return (GlideRequest) super.o(resourceId);
    }

    @Override
    public BaseRequestOptions p(Drawable drawable) {
        return (GlideRequest) super.p(drawable);
    }

    @Override
    public BaseRequestOptions q(Priority priority) {
        return (GlideRequest) super.q(priority);
    }

    @Override
    public BaseRequestOptions s(Option option, Object value) {
        return (GlideRequest) super.s(option, value);
    }

    @Override
    public BaseRequestOptions t(Key key) {
        return (GlideRequest) super.t(key);
    }

    @Override
    public BaseRequestOptions u(boolean b)
    {
        return (GlideRequest) super.u(b);
    }

    @Override
    public BaseRequestOptions x(boolean b)
    {
        return (GlideRequest) super.x(b);
    }

    @Override
    public RequestBuilder z_2(BaseRequestOptions baseRequestOptions) {
        // Final point through which option objects reach the superclass; G and a both end here.
        return (GlideRequest) super.z_2(baseRequestOptions);
    }
}

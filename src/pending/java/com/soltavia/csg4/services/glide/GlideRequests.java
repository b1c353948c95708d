/*
 * Makes the request manager produce this package's typed request builders and store its options as
 * the package's options subclass. Builder creation goes through l, which constructs the typed
 * request with this manager; model-specific load calls start from n and then set the model on the
 * resulting builder. Default options passed to v are converted when they are of another class.
 */
package com.soltavia.csg4.services.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager     {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public RequestBuilder l(Class resourceType)
    {
        // Passes inherited fields a and b together with this manager into the new builder, so
        // every request made here is of the subclass.
        return new GlideRequest<>
                (this.a, this, resourceType, this.b);
    }

    @Override
    public RequestBuilder m() {
        // Builds a Bitmap request via l, then applies RequestManager.l through z_2.
        return (GlideRequest) this.l(Bitmap.class)
                .z_2(RequestManager.l);
    }

    @Override
    public RequestBuilder n() {
        return (GlideRequest) super.n();
    }

    @Override
    public RequestBuilder q(Bitmap bitmap) {
        // Each of the three load overloads starts from n() and then sets its model, so the model
        // is applied after n's setup.
        return (GlideRequest) this.n().G(bitmap);
    }

    @Override
        public RequestBuilder r(Object model) {
        return (GlideRequest) this.n().H(model);
    }

    @Override
    public RequestBuilder s(byte[] model) {
        return (GlideRequest) this.n().I(model);
    }

    @Override
    public void v(RequestOptions requestOptions) {
        // Options already of the subclass pass through unchanged; for example, a plain
        // RequestOptions is first merged into a fresh GlideOptions through applyOptions.
        if (requestOptions instanceof GlideOptions)
            super.v(requestOptions);
        else
            super.v(new GlideOptions().applyOptions(requestOptions));
    }
}

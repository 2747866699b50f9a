/*
 * Subclasses l_2 so that the builders it returns are typed as ProgressRequestBuilder and the
 * options it stores are ProgressRequestOptions. Method a constructs the builder directly. The
 * other builder methods forward to the superclass and cast, which holds only if those superclass
 * calls obtain their builders through a. v converts options of any other class before passing them
 * on.
 */
package com.sunfusheng.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import f1.i_2;

import java.io.File;
import java.net.URL;

import n0.l_2;

public class ProgressRequestManager extends l_2 {

    /**
     * All four arguments go to l_2 unchanged.
     */
    public ProgressRequestManager(@NonNull n0.e_2 glide, @NonNull f1.e_2 lifecycle, @NonNull i_2 treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<Bitmap> b() {
        return (ProgressRequestBuilder<Bitmap>) super.b();
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<Drawable> c() {
        return (ProgressRequestBuilder<Drawable>) super.c();
    }

    /**
     * Not an override: a named entry that calls super.d() and casts the result to a builder of
     * d1.b_2, while d itself stays as the superclass defines it.
     */
    @CheckResult
    @NonNull
    public ProgressRequestBuilder<d1.b_2> asGif() {
        return (ProgressRequestBuilder<d1.b_2>) super.d();
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<File> g() {
        return (ProgressRequestBuilder<File>) super.g();
    }

    /**
     * k, l, m, n and o each take one value and return a Drawable builder whatever the kind of that
     * value.
     */
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<Drawable> k(@Nullable Bitmap o) {
        return (ProgressRequestBuilder<Drawable>) super.k(o);
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<Drawable> l(@Nullable Drawable o) {
        return (ProgressRequestBuilder<Drawable>) super.l(o);
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<Drawable> m(@Nullable Uri o) {
        return (ProgressRequestBuilder<Drawable>) super.m(o);
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<Drawable> n(@Nullable File o) {
        return (ProgressRequestBuilder<Drawable>) super.n(o);
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<Drawable> o(@DrawableRes @Nullable @RawRes Integer o) {
        return (ProgressRequestBuilder<Drawable>) super.o(o);
    }

    @Override
    @CheckResult
    @NonNull
    public ProgressRequestBuilder<Drawable> p(@Nullable Object model) {
        return (ProgressRequestBuilder<Drawable>) super.p(model);
    }

    @Override
    @CheckResult
    @NonNull
    public ProgressRequestBuilder<Drawable> q(@Nullable String string) {
        return (ProgressRequestBuilder<Drawable>) super.q(string);
    }

    /**
     * Deprecated and, unlike the other methods here, not marked NonNull; it forwards the URL like
     * the rest.
     */
    @Override
    @Deprecated
    @CheckResult
    public ProgressRequestBuilder<Drawable> r(@Nullable URL url) {
        return (ProgressRequestBuilder<Drawable>) super.r(url);
    }

    @Override
    @CheckResult
    @NonNull
    public ProgressRequestBuilder<Drawable> s(@Nullable byte[] model) {
        return (ProgressRequestBuilder<Drawable>) super.s(model);
    }

    // Foreign options are copied into a ProgressRequestOptions before they are stored.
    @Override
    protected void v(@NonNull i1.h_2 requestOptions) {
        // An object that is already a ProgressRequestOptions passes straight through, so it is not
        // wrapped again.
        if (requestOptions instanceof ProgressRequestOptions) {
            super.v(requestOptions);
        } else {
            super.v(new ProgressRequestOptions().a(requestOptions));
        }
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> ProgressRequestBuilder<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
        // Passes this manager as the request manager together with the inherited fields e and f,
        // so each builder is tied to the manager that made it.
        return new ProgressRequestBuilder<>(e, this, resourceClass, f);
    }

}

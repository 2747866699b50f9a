/*
 * Subclass of i1.h_2 whose overrides forward to the superclass and narrow the result to
 * ProgressRequestOptions, so chained option calls keep this type. ProgressRequestManager.v creates
 * one with the default constructor and fills it through a when it receives options of another
 * class. Being final, it cannot be subclassed further. Each cast throws ClassCastException if the
 * superclass returns an object of another class.
 */
package com.sunfusheng.progress;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.k_2;

import n0.i_2;

import q0.f_2;
import q0.l_2;

public final class ProgressRequestOptions extends i1.h_2 implements Cloneable {

    /**
     * ProgressRequestManager.v uses this to take over the settings of any i1.a_2; what gets copied
     * is decided by the superclass.
     */
    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions a(@NonNull i1.a_2<?> o) {
        return (ProgressRequestOptions) super.a(o);
    }

    /**
     * b and W are the only overrides here without CheckResult, so lint does not warn when their
     * results are ignored.
     */
    @NonNull
    @Override
    public ProgressRequestOptions b() {
        return (ProgressRequestOptions) super.b();
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions c() {
        return (ProgressRequestOptions) super.c();
    }

    /**
     * Narrows the return type of clone; the cast holds only if the copy keeps this runtime class,
     * and unlike most methods here it carries no NonNull.
     */
    @CheckResult
    @Override
    public ProgressRequestOptions clone() {
        return (ProgressRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions f(@NonNull Class<?> resourceClass) {
        return (ProgressRequestOptions) super.f(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions g(@NonNull com.bumptech.glide.load.engine.j_2 diskCacheStrategy) {
        return (ProgressRequestOptions) super.g(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions h() {
        return (ProgressRequestOptions) super.h();
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions i() {
        return (ProgressRequestOptions) super.i();
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions j(@NonNull k_2 strategy) {
        return (ProgressRequestOptions) super.j(strategy);
    }

    /**
     * k and m each take a resource id, while l and n each take a Drawable; the four forward to
     * different superclass methods.
     */
    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions k(@DrawableRes int resourceId) {
        return (ProgressRequestOptions) super.k(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions l(@Nullable Drawable drawable) {
        return (ProgressRequestOptions) super.l(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions m(@DrawableRes int resourceId) {
        return (ProgressRequestOptions) super.m(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions n(@Nullable Drawable drawable) {
        return (ProgressRequestOptions) super.n(drawable);
    }

    /**
     * W, X, Y and Z take no arguments and only forward.
     */
    @NonNull
    @Override
    public ProgressRequestOptions W() {
        return (ProgressRequestOptions) super.W();
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions X() {
        return (ProgressRequestOptions) super.X();
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions Y() {
        return (ProgressRequestOptions) super.Y();
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions Z() {
        return (ProgressRequestOptions) super.Z();
    }

    /**
     * Width and height are forwarded unchecked.
     */
    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions d0(int width, int height) {
        return (ProgressRequestOptions) super.d0(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions e0(@DrawableRes int resourceId) {
        return (ProgressRequestOptions) super.e0(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions f0(@Nullable Drawable drawable) {
        return (ProgressRequestOptions) super.f0(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions g0(@NonNull i_2 key) {
        return (ProgressRequestOptions) super.g0(key);
    }

    /**
     * Y binds option and value to one type at compile time.
     */
    @CheckResult
    @NonNull
    @Override
    public <Y> ProgressRequestOptions l0(@NonNull q0.h_2<Y> option, @NonNull Y value) {
        return (ProgressRequestOptions) super.l0(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions m0(@NonNull f_2 charset) {
        return (ProgressRequestOptions) super.m0(charset);
    }

    /**
     * The range 0.0 to 1.0 is a lint hint only; no clamping happens here.
     */
    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions n0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (ProgressRequestOptions) super.n0(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions o0(boolean skipMemoryCache) {
        return (ProgressRequestOptions) super.o0(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions r0(@NonNull l_2<Bitmap> transformation) {
        return (ProgressRequestOptions) super.r0(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestOptions w0(boolean useAnimationPool) {
        return (ProgressRequestOptions) super.w0(useAnimationPool);
    }
}

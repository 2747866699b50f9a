/*
 * Narrows the return type of k_2's chainable methods so that a chain begun on this builder keeps
 * its ProgressRequestBuilder type. Each override calls the same method on the superclass and casts
 * the result, adding no behaviour of its own. The constructor is package-private, and
 * ProgressRequestManager.a creates instances, passing itself as the request manager. TranscodeType
 * passes through unchanged, and any cast throws ClassCastException if the superclass returns an
 * object that is not a ProgressRequestBuilder.
 */
package com.sunfusheng.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import app.request.g;

import java.io.File;
import java.net.URL;

import n0.i_2;
import n0.k_2;
import n0.l_2;
import n0.m_2;

import q0.f_2;

public class ProgressRequestBuilder<TranscodeType> extends k_2<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only code in com.sunfusheng.progress can create one; all four arguments
     * go to k_2 unchanged.
     */
    ProgressRequestBuilder(@NonNull n0.e_2 glide, @NonNull l_2 requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The cast checks only the raw class at run time; TranscodeType is erased and cannot be
     * checked.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> S0(@Nullable Object model) {
        return (ProgressRequestBuilder<TranscodeType>) super.S0(model);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> T0(@Nullable String string) {
        return (ProgressRequestBuilder<TranscodeType>) super.T0(string);
    }

    /**
     * Marked deprecated, so callers get a warning, yet it forwards like the rest; like clone, it
     * carries no NonNull annotation.
     */
    @SuppressWarnings("unchecked")
    @CheckResult
    @Deprecated
    @Override
    public ProgressRequestBuilder<TranscodeType> U0(@Nullable URL url) {
        return (ProgressRequestBuilder<TranscodeType>) super.U0(url);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> V0(@Nullable byte[] model) {
        return (ProgressRequestBuilder<TranscodeType>) super.V0(model);
    }

    /**
     * X, Y and Z take no arguments and only forward; their effect is whatever k_2 does.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> X() {
        return (ProgressRequestBuilder<TranscodeType>) super.X();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> Y() {
        return (ProgressRequestBuilder<TranscodeType>) super.Y();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> Z() {
        return (ProgressRequestBuilder<TranscodeType>) super.Z();
    }

    /**
     * Width and height go to the superclass unchecked; any range rule on them belongs to k_2.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> d0(int width, int height) {
        return (ProgressRequestBuilder<TranscodeType>) super.d0(width, height);
    }

    /**
     * DrawableRes lets lint flag an int that is not a drawable resource id; nothing checks the
     * value at run time here.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> e0(@DrawableRes int resourceId) {
        return (ProgressRequestBuilder<TranscodeType>) super.e0(resourceId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> f0(@Nullable Drawable drawable) {
        return (ProgressRequestBuilder<TranscodeType>) super.f0(drawable);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> g0(@NonNull i_2 key) {
        return (ProgressRequestBuilder<TranscodeType>) super.g0(key);
    }

    /**
     * The type parameter Y ties option to its value, so the compiler rejects a value of the wrong
     * type for that option.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public <Y> ProgressRequestBuilder<TranscodeType> l0(@NonNull q0.h_2<Y> option, @NonNull Y y) {
        return (ProgressRequestBuilder<TranscodeType>) super.l0(option, y);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> m0(@NonNull f_2 charset) {
        return (ProgressRequestBuilder<TranscodeType>) super.m0(charset);
    }

    /**
     * FloatRange documents 0 to 1 for lint only; nothing here clamps v, so a value such as 1.5
     * reaches the superclass as it is.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> n0(@FloatRange(from = 0, to = 1) float v) {
        return (ProgressRequestBuilder<TranscodeType>) super.n0(v);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> o0(boolean b) {
        return (ProgressRequestBuilder<TranscodeType>) super.o0(b);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> a1(float v) {
        return (ProgressRequestBuilder<TranscodeType>) super.a1(v);
    }

    /**
     * Accepts any k_2 of the same TranscodeType, not only a ProgressRequestBuilder; only the
     * return value is narrowed.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> b1(@Nullable k_2<TranscodeType> builder) {
        return (ProgressRequestBuilder<TranscodeType>) super.b1(builder);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> r0(@NonNull q0.l_2<Bitmap> transformation) {
        return (ProgressRequestBuilder<TranscodeType>) super.r0(transformation);
    }

    /**
     * Suppressing varargs silences the warning about passing a generic varargs array on;
     * transformations is forwarded as one array.
     */
    @SuppressWarnings({"unchecked", "varargs"})
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> v0(@NonNull q0.l_2<Bitmap>... transformations) {
        return (ProgressRequestBuilder<TranscodeType>) super.v0(transformations);
    }

    /**
     * The ? super TranscodeType bound accepts options made for a supertype of the result, e.g.
     * options for Object when TranscodeType is Drawable.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> c1(@NonNull m_2<?, ? super TranscodeType> options) {
        return (ProgressRequestBuilder<TranscodeType>) super.c1(options);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> w0(boolean useAnimationPool) {
        return (ProgressRequestBuilder<TranscodeType>) super.w0(useAnimationPool);
    }

    /**
     * x0 and L0 both take a g of TranscodeType and differ only in the superclass method they
     * forward to.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> x0(@Nullable g<TranscodeType> requestListener) {
        return (ProgressRequestBuilder<TranscodeType>) super.x0(requestListener);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> a(@NonNull i1.a_2<?> requestOptions) {
        return (ProgressRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> c() {
        return (ProgressRequestBuilder<TranscodeType>) super.c();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> d() {
        return (ProgressRequestBuilder<TranscodeType>) super.d();
    }

    /**
     * The covariant return lets callers copy a configured builder without a cast; the cast
     * succeeds only if the copy keeps this runtime class.
     */
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public ProgressRequestBuilder<TranscodeType> clone() {
        return (ProgressRequestBuilder<TranscodeType>) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestBuilder<TranscodeType> f(@NonNull Class<?> resourceClass) {
        return (ProgressRequestBuilder<TranscodeType>) super.f(resourceClass);
    }

    /**
     * The strategy type is named by its full package path.
     */
    @CheckResult
    @NonNull
    @Override
    public ProgressRequestBuilder<TranscodeType> g(@NonNull com.bumptech.glide.load.engine.j_2 diskCacheStrategy) {
        return (ProgressRequestBuilder<TranscodeType>) super.g(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestBuilder<TranscodeType> h() {
        return (ProgressRequestBuilder<TranscodeType>) super.h();
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestBuilder<TranscodeType> i() {
        return (ProgressRequestBuilder<TranscodeType>) super.i();
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestBuilder<TranscodeType> j(@NonNull com.bumptech.glide.load.resource.bitmap.k_2 strategy) {
        return (ProgressRequestBuilder<TranscodeType>) super.j(strategy);
    }

    /**
     * k and m each take a drawable resource id, while l and n each take a Drawable; all four
     * forward to different superclass methods.
     */
    @CheckResult
    @NonNull
    @Override
    public ProgressRequestBuilder<TranscodeType> k(@DrawableRes int resourceId) {
        return (ProgressRequestBuilder<TranscodeType>) super.k(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestBuilder<TranscodeType> l(@Nullable Drawable drawable) {
        return (ProgressRequestBuilder<TranscodeType>) super.l(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestBuilder<TranscodeType> m(@DrawableRes int resourceId) {
        return (ProgressRequestBuilder<TranscodeType>) super.m(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestBuilder<TranscodeType> n(@Nullable Drawable drawable) {
        return (ProgressRequestBuilder<TranscodeType>) super.n(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestBuilder<TranscodeType> o() {
        return (ProgressRequestBuilder<TranscodeType>) super.o();
    }

    /**
     * Forwards the encoder unchanged.
     */
    @CheckResult
    @NonNull
    @Override
    public ProgressRequestBuilder<TranscodeType> p(@NonNull q0.b_2 encoder) {
        return (ProgressRequestBuilder<TranscodeType>) super.p(encoder);
    }

    @CheckResult
    @NonNull
    @Override
    public ProgressRequestBuilder<TranscodeType> L0(@Nullable g<TranscodeType> listener) {
        return (ProgressRequestBuilder<TranscodeType>) super.L0(listener);
    }

    /**
     * M0 through R0 each accept one kind of value (Bitmap, Drawable, Uri, File, resource Integer),
     * allow null as annotated, and forward it.
     */
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> M0(@Nullable Bitmap o) {
        return (ProgressRequestBuilder<TranscodeType>) super.M0(o);
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> N0(@Nullable Drawable o) {
        return (ProgressRequestBuilder<TranscodeType>) super.N0(o);
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> O0(@Nullable Uri o) {
        return (ProgressRequestBuilder<TranscodeType>) super.O0(o);
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> P0(@Nullable File o) {
        return (ProgressRequestBuilder<TranscodeType>) super.P0(o);
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<TranscodeType> R0(@DrawableRes @Nullable @RawRes Integer o) {
        // Integer rather than int, so null can be passed; DrawableRes and RawRes together let lint
        // accept either kind of resource id.
        return (ProgressRequestBuilder<TranscodeType>) super.R0(o);
    }

}

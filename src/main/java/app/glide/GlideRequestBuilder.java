/*
 * Subclass of i_2 whose overrides mostly call the superclass and cast the result to
 * GlideRequestBuilder, so chained calls keep this type. Each such cast throws ClassCastException
 * if the superclass returns an object of another type. A few overrides set state directly instead:
 * the Object and String model setters write fields F and J, and the listener setter appends to G.
 * GlideRequestManager creates these builders in its a(Class) method.
 */
package app.glide;

import android.content.Context;

import f.c.a.i_2;
import f.c.a.j_2;
import f.c.a.n.n.k_2;
import f.c.a.n.p.c.l_2;

import java.util.ArrayList;

public class GlideRequestBuilder<TranscodeType> extends i_2<TranscodeType> implements Cloneable {

    public GlideRequestBuilder(f.c.a.c_2 imageLoader, j_2 requestManager,
            Class<TranscodeType> transcodeClass, Context context) {
        super(imageLoader, requestManager, transcodeClass, context);
    }

    @Override
    public f.c.a.r.a_2 b(boolean value) {
        return (GlideRequestBuilder<TranscodeType>) super.b(value);
    }

    @Override
    public f.c.a.r.a_2 d() {
        return (GlideRequestBuilder<TranscodeType>) super.d();
    }

    @Override
    public f.c.a.r.a_2 e() {
        return (GlideRequestBuilder<TranscodeType>) super.e();
    }

    @Override
    public f.c.a.r.a_2 f() {
        return (GlideRequestBuilder<TranscodeType>) super.f();
    }

    @Override
    public f.c.a.r.a_2 a(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @Override
    public f.c.a.r.a_2 b(int value) {
        return (GlideRequestBuilder<TranscodeType>) super.b(value);
    }

    @Override
    public f.c.a.r.a_2 a(k_2 diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
    }

    /**
     * Makes the same call as the b(int) override, under a descriptive name and with this class as
     * the declared return type.
     */
    public GlideRequestBuilder<TranscodeType> sizeOverride(int value) {
        return (GlideRequestBuilder<TranscodeType>) super.b(value);
    }

    @Override
    public f.c.a.r.a_2 a(f.c.a.g_2 priority) {
        return (GlideRequestBuilder<TranscodeType>) super.a(priority);
    }

    @Override
    public f.c.a.r.a_2 b() {
        return (GlideRequestBuilder<TranscodeType>) super.b();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(int value) {
        return (GlideRequestBuilder<TranscodeType>) super.a(value);
    }

    @Override
    public f.c.a.r.a_2 a(boolean value) {
        return (GlideRequestBuilder<TranscodeType>) super.a(value);
    }

    // Adds the listener, creating the listener list on first use.
    @Override
    public i_2 a(f.c.a.r.d_2 requestListener) {
        // A null listener is skipped without creating the list; duplicates are not filtered, so
        // adding the same listener twice stores it twice, in the order added.
        if (requestListener != null) {
            if (G == null) {
                G = new ArrayList<>();
            }
            G.add(requestListener);
        }
        // Returns this builder itself, so further chained calls act on the same object.
        return this;
    }

    @Override
    public f.c.a.r.a_2 a(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @Override
    public f.c.a.r.a_2 a(f.c.a.n.f_2 signature) {
        return (GlideRequestBuilder<TranscodeType>) super.a(signature);
    }

    @Override
    public f.c.a.r.a_2 a(f.c.a.n.g_2 option, Object value) {
        return (GlideRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @Override
    public f.c.a.r.a_2 a(Class resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @Override
    public f.c.a.r.a_2 a(l_2 strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @Override
    public i_2 a(Object model) {
        // Stores the model on this builder without calling the superclass and sets J to true
        // alongside it; the String overload below makes the same two writes.
        F = model;
        J = true;
        return this;
    }

    @Override
    public i_2 a(String model) {
        F = model;
        J = true;
        return this;
    }

    @Override
    public i_2 a_6(f.c.a.r.a_2 options) {
        return (GlideRequestBuilder<TranscodeType>) super.a_6(options);
    }

    /**
     * This override and applyOptions both route to super.a_6, so all three names apply options the
     * same way.
     */
    @Override
    public f.c.a.r.a_2 a(f.c.a.r.a_2 options) {
        return (GlideRequestBuilder<TranscodeType>) super.a_6(options);
    }

    public GlideRequestBuilder<TranscodeType> applyOptions(f.c.a.r.a_2<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.a_6(options);
    }

    @Override
    public i_2 a(Integer model) {
        // Unlike the Object and String overloads, an Integer model goes through the superclass.
        return (GlideRequestBuilder<TranscodeType>) super.a(model);
    }

    @Override
    public f.c.a.r.a_2 a(f.c.a.n.l_2 transformation) {
        // Passes true as the second argument of the two-argument a overload; GlideRequestOptions
        // does the same.
        return (GlideRequestBuilder<TranscodeType>) a(transformation, true);
    }
}

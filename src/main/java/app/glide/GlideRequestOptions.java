/*
 * Final subclass of e_2 whose overrides call the superclass and cast the result back to
 * GlideRequestOptions, keeping this type through chained calls. Each cast throws
 * ClassCastException if the superclass hands back another type. Two methods do their own work: c()
 * and the transformation overload. GlideRequestManager wraps options of other types in this class
 * before storing them.
 */
package app.glide;

import f.c.a.n.n.k_2;
import f.c.a.n.p.c.l_2;

public final class GlideRequestOptions extends f.c.a.r.e_2 implements
        Cloneable {
    @Override
    public f.c.a.r.a_2 b(boolean flag) {
        return (GlideRequestOptions) super.b(flag);
    }

    @Override
    public f.c.a.r.a_2 c() {
        // Only field t changes here; the superclass's c() is not called, and the same object is
        // returned.
        t = true;
        return this;
    }

    @Override
    public f.c.a.r.a_2 clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public f.c.a.r.a_2 d() {
        return (GlideRequestOptions) super.d();
    }

    @Override
    public f.c.a.r.a_2 e() {
        return (GlideRequestOptions) super.e();
    }

    @Override
    public f.c.a.r.a_2 f() {
        return (GlideRequestOptions) super.f();
    }

    @Override
    public f.c.a.r.a_2 a(float sizeMultiplier) {
        return (GlideRequestOptions) super.a(sizeMultiplier);
    }

    @Override
    public f.c.a.r.a_2 b(int value) {
        return (GlideRequestOptions) super.b(value);
    }

    @Override
    public f.c.a.r.a_2 a(k_2 strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    @Override
    public f.c.a.r.a_2 b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public f.c.a.r.a_2 a(f.c.a.g_2 priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    @Override
    public f.c.a.r.a_2 a(int value) {
        return (GlideRequestOptions) super.a(value);
    }

    @Override
    public f.c.a.r.a_2 a(boolean flag) {
        return (GlideRequestOptions) super.a(flag);
    }

    @Override
    public f.c.a.r.a_2 a(int width, int height) {
        return (GlideRequestOptions) super.a(width, height);
    }

    @Override
    public f.c.a.r.a_2 a(f.c.a.n.f_2 signature) {
        return (GlideRequestOptions) super.a(signature);
    }

    @Override
    public f.c.a.r.a_2 a(f.c.a.n.g_2 option, Object value) {
        return (GlideRequestOptions) super.a(option, value);
    }

    @Override
    public f.c.a.r.a_2 a(Class resourceClass) {
        return (GlideRequestOptions) super.a(resourceClass);
    }

    @Override
    public f.c.a.r.a_2 a(l_2 strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    @Override
    public GlideRequestOptions a(f.c.a.r.a_2<?> options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public f.c.a.r.a_2 a() {
        return (GlideRequestOptions) super.a();
    }

    @Override
    public f.c.a.r.a_2 a(f.c.a.n.l_2 transformation) {
        // Delegates to the two-argument overload with true, the same as GlideRequestBuilder's
        // transformation override.
        return (GlideRequestOptions) a(transformation, true);
    }
}

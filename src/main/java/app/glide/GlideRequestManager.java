/*
 * Subclass of j_2 that makes every builder it creates a GlideRequestBuilder and every options
 * object it stores a GlideRequestOptions. String and Integer loads, as well as loadResourceId, all
 * start from e() and then set the model on the builder it returns.
 */
package app.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import f.c.a.i_2;
import f.c.a.j_2;
import f.c.a.o.h_2;
import f.c.a.o.m;

public class GlideRequestManager extends j_2 {

    public GlideRequestManager(f.c.a.c_2 imageLoader, h_2 connectivityMonitor,
            m treeNode, Context context) {
        super(imageLoader, connectivityMonitor, treeNode, context);
    }

    @Override
    public void a(f.c.a.r.e_2 toSet) {
        // Options already of this type pass through unchanged; anything else is applied to a new
        // GlideRequestOptions through its a(a_2) method before reaching the superclass.
        if (toSet instanceof GlideRequestOptions) {
            super.a(toSet);
        } else {
            super.a(new GlideRequestOptions().a(toSet));
        }
    }

    @Override
    public i_2 a(Class resourceClass) {
        // Passes the inherited fields a and b together with this manager, so each builder is tied
        // to the manager that made it.
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public i_2 f() {
        return (GlideRequestBuilder) a(f.c.a.n.p.g.c_2.class).a_6(j_2.m);
    }

    public GlideRequestBuilder<Drawable> loadResourceId(Integer value) {
        return (GlideRequestBuilder) e().a(value);
    }

    @Override
    public i_2 d() {
        return (GlideRequestBuilder) super.d();
    }

    @Override
    public i_2 e() {
        return (GlideRequestBuilder) super.e();
    }

    @Override
    public i_2 a(String value) {
        return (GlideRequestBuilder) e().a(value);
    }

    @Override
    public i_2 a(Integer value) {
        return (GlideRequestBuilder) e().a(value);
    }
}

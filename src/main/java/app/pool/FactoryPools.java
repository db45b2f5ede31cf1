/*
 * Builds object pools by wrapping a d.j.h.e_2 of a given size in FactoryPool, which creates
 * objects on demand and runs a resetter on each release.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;

public final class FactoryPools {

    /**
     * Uses the shared do-nothing resetter a, so released objects return to the pool unchanged
     * apart from the Poolable flag.
     */
    public static <T extends Poolable> d.j.h.c_2<T> a(int size, Factory<T> factory) {
        return new FactoryPool(new d.j.h.e_2(size), factory, a);
    }

    /**
     * List pool with room for 20 entries; new entries come from ListFactory as empty ArrayList
     * instances.
     */
    public static <T> d.j.h.c_2<List<T>> a() {
        return new FactoryPool(
                new d.j.h.e_2(20), new ListFactory(), new f.c.a.t.k.c_2());
    }

    public interface Resetter<T> {
        void reset(@NonNull T t);
    }

    public interface Factory<T> {
        @NonNull
        T create();
    }

    public interface Poolable {
        @NonNull
        f.c.a.t.k.d_2 b();
    }

    public static final class FactoryPool<T> implements d.j.h.c_2<T> {
        public final Resetter<T> resetter;
        public final d.j.h.c_2<T> pool;
        public final Factory<T> factory;

        public FactoryPool(@NonNull d.j.h.c_2<T> pool, @NonNull Factory<T> factory,
                @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T a() {
            // When pool.a() yields null, a new instance comes from the factory; each creation is
            // logged only if "FactoryPools" is loggable at VERBOSE.
            T result = pool.a();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Acquiring sets field a of the object returned by b() to false, and releasing sets it
            // to true; the cast to f.c.a.t.k.d_2.b throws if b() returns another kind of d_2.
            if (result instanceof Poolable) {
                ((f.c.a.t.k.d_2.b) ((Poolable) result).b()).a = false;
            }
            return (T) result;
        }

        @Override
        public boolean a(T instance) {
            if (instance instanceof Poolable) {
                ((f.c.a.t.k.d_2.b) ((Poolable) instance).b()).a = true;
            }
            // The flag is set and the resetter runs before the instance is offered to the inner
            // pool; the return value is whatever the inner pool's a(instance) reports.
            resetter.reset(instance);
            return pool.a(instance);
        }
    }

    /**
     * Shared resetter that leaves objects untouched; it backs every pool made by a(int, Factory).
     */
    public static final Resetter<Object> a = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
            // Do nothing.
        }

    };
}

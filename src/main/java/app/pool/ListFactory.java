/*
 * Implements FactoryPools.Factory by making a fresh list on each create.
 */
package app.pool;

import java.util.ArrayList;

/**
 * Each call returns a new, empty, untyped ArrayList.
 */
public class ListFactory implements FactoryPools.Factory {

    @Override
    public Object create() {
        return new ArrayList();
    }
}

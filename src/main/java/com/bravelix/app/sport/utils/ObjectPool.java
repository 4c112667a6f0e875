/*
 * An abstract pool that caches objects in a CopyOnWriteArraySet capped at poolSize, 20 by default;
 * subclasses supply createObj.
 */
package com.bravelix.app.sport.utils;

import java.util.concurrent.CopyOnWriteArraySet;

public abstract class ObjectPool<T> {

    private CopyOnWriteArraySet<T> cacheSet = new CopyOnWriteArraySet<>();
    private int poolSize = 20;

    public ObjectPool() {
    }

    public ObjectPool(int poolSize) {
        this.poolSize = poolSize;
    }

    /**
     * A cached object is removed and returned when one exists; otherwise the object comes from
     * createObj.
     */
    public T obtain() {
        T object = null;
        if (cacheSet.size() > 0) {
            object = cacheSet.iterator().next();
            cacheSet.remove(object);
        } else {
            object = createObj();
            cacheSet.add(createObj());
        }
        return object;
    }

    /**
     * Null is ignored; at capacity, the first entry in iteration order is dropped before adding,
     * which in this set is the earliest added.
     */
    public void release(T obj) {
        if (obj != null) {
            if (cacheSet.size() >= poolSize) {
                cacheSet.remove(cacheSet.iterator().next());
            }
            cacheSet.add(obj);
        }
    }

    protected abstract T createObj();
}

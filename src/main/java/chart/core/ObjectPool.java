package chart.core;

import java.util.ArrayDeque;

import factory.ListFactory;

/** Entries handed back for reuse; the factory makes a new one when none is free. Guard items with lock. */
public final class ObjectPool {
    public final ListFactory factory;
    public final Object lock = new Object();
    public final ArrayDeque items = new ArrayDeque();

    public ObjectPool(ListFactory factory) {
        this.factory = factory;
    }
}

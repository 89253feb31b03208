package com.lannonix.unicorn.inject;

import dagger.ObjectGraph;

/**
 * Something that holds a Dagger graph and injects objects from it.
 */
public interface Injector {

    ObjectGraph getObjectGraph();

    void inject(Object object);
}

package com.lannonix.unicorn.bean;

import android.content.Context;

import com.lannonix.unicorn.RooyeeApplication;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Base of the app's beans: the application and the context they were made for, and Dagger
 * injection of their @Inject fields.
 */
@EBean
public abstract class BaseBean {

    @App
    RooyeeApplication application;

    @RootContext
    Context context;

    /**
     * Subclasses override it with @AfterInject and call it first.
     */
    protected void afterInject() {
        application.inject(this);
    }

    /**
     * Injects another object from the application's graph.
     */
    public void inject(Object object) {
        application.inject(object);
    }
}

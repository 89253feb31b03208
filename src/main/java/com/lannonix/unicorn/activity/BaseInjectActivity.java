package com.lannonix.unicorn.activity;

import android.os.Bundle;

import com.lannonix.unicorn.inject.ActivityModule;
import com.lannonix.unicorn.inject.Injector;

import dagger.ObjectGraph;

import java.util.Arrays;
import java.util.List;

/**
 * Builds the activity's graph on top of the application's and injects the activity before
 * onCreate goes on, so fields are set for the rest of the lifecycle. Fragments of this activity
 * build their graphs on top of this one.
 */
public class BaseInjectActivity extends BaseActivity implements Injector {

    private ObjectGraph objectGraph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ObjectGraph applicationGraph = ((Injector) getApplication()).getObjectGraph();
        objectGraph = applicationGraph.plus(getModules().toArray());
        inject(this);
        super.onCreate(savedInstanceState);
    }

    protected List<Object> getModules() {
        return Arrays.<Object>asList(new ActivityModule(this));
    }

    @Override
    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    @Override
    public void inject(Object object) {
        objectGraph.inject(object);
    }
}

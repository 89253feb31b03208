/*
 * Gives each fragment its own Dagger object graph, built by extending the host activity's graph
 * with the modules from getModules, and injects the fragment's fields from it. The host activity
 * must implement Injector, or the cast in onCreate fails.
 */
package com.lannonix.unicorn.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.lannonix.unicorn.inject.FragmentModule;
import com.lannonix.unicorn.inject.Injector;
import com.lannonix.unicorn.logs.RyLog;

import dagger.ObjectGraph;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("ALL")
public class BaseInjectFragment extends BaseFragment implements Injector {

	private ObjectGraph objectGraph;
	private boolean mHasInject = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        Activity activity = getActivity();
        // Injection runs once per instance and happens before super.onCreate, so injected fields
        // are already set when subclass onCreate code runs.
        if (!mHasInject){
			RyLog.i("init dagger");
			ObjectGraph activityGraph = ((Injector)activity).getObjectGraph();
			List<Object> fragmentModules = getModules();
			assert activityGraph != null;
			objectGraph = activityGraph.plus(fragmentModules.toArray());
            inject(this);
			mHasInject = true;
        }
		super.onCreate(savedInstanceState);
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
	public void onDetach() {
		// Releases the graph when the fragment leaves its activity.
		objectGraph = null;
		super.onDetach();
	}

	/**
	 * Subclasses may override this to add modules; the default supplies a FragmentModule bound to
	 * this fragment.
	 */
	protected List<Object> getModules() {
		return Arrays.<Object>asList(new FragmentModule(this));
	}

	// Injector methods
	@Override
	public ObjectGraph getObjectGraph() {
		return objectGraph;
	}

	@Override
	public void inject(Object object) {
		assert objectGraph != null;
		objectGraph.inject(object);
	}
}

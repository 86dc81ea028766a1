package com.draralor.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * A fragment without UI that is retained across activity restarts and keeps
 * an object for it.
 */

public class RetainFragment extends Fragment {
    private static final String TAG = "RetainFragment";
    private Object retainedData;

    /**
     * Get the currently active (retained) instance of this fragment
     */
    public static RetainFragment getInstance(FragmentManager fragmentManager) {
        // Find the retained fragment on activity restarts
        RetainFragment fragment = (RetainFragment) fragmentManager
                .findFragmentByTag(TAG);

        // commit() is asynchronous, so the new fragment is returned before the manager has
        // attached it.
        if (fragment == null) {
            fragment = new RetainFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commit();
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and retainedData across configuration changes, so getInstance finds
        // the same object after a restart.
        setRetainInstance(true);
    }

    /**
     * Set the retained object.
     */
    public void setRetainedData(Object data) {
        this.retainedData = data;
    }

    /**
     * Get the retained object.
     */
    public Object getRetainedData() {
        return retainedData;
    }
}

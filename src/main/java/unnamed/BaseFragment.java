/*
 * Gives subclasses one createView hook for their layout and keeps the returned view so later code
 * can reach it through getRootView; getHostContext answers with the attached activity.
 */
package unnamed;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that builds its view in createView and keeps it for getRootView.
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Null until onCreateView has run; after the view is recreated it holds the newest one.
     */
    public View getRootView() {
        return rootView;
    }

    public Context getHostContext() {
        return getActivity();
    }
}

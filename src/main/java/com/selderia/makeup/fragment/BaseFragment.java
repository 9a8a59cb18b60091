/*
 * Base fragment that injects its views with xUtils, passes the built view to initViews, and maps
 * pager visibility changes onto the onVisible and onInvisible hooks. A page can be bound to a
 * position in a DataProvider and read its item back through getCurrentItem. Toasts and the event
 * bus both reach through the host activity, so they need the fragment attached.
 */
package com.selderia.makeup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selderia.common.util.Logger;
import com.selderia.common.util.NetworkChecker;
import com.selderia.makeup.consult.AppContext;

import de.greenrobot.event.EventBus;

public class BaseFragment extends Fragment {
    private static final int REQUEST_CODE = 100;

    private static final Logger LOG = Logger.getLogger(BaseFragment.class);

    public interface DataProvider {
        public Object getData(int pos);
    }

    /**
     * Stays false when a subclass builds its view without calling this onCreateView, so
     * onViewCreated then injects into the finished view instead.
     */
    private boolean viewCreated = false;

    /**
     * A value of -1 means no position is bound; getCurrentItem then returns null, as it also does
     * with no provider.
     */
    protected int position = -1;
    protected DataProvider dataProvider = null;

    /**
     * Set in onResume; nothing here clears it.
     */
    protected boolean resumed;
    protected boolean pendingLoad;

    public void setDataSource(int position, DataProvider provider) {
        this.position = position;
        this.dataProvider = provider;
    }

    protected Object getCurrentItem() {
        if (dataProvider != null && position >= 0) {
            return dataProvider.getData(position);
        }
        return null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewCreated = true;
        View view = org.xutils.x.view().inject(this, inflater, container);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!viewCreated) {
            org.xutils.x.view().inject(this, getView());
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisibility) {
        super.setMenuVisibility(menuVisibility);

        // onVisible() is deferred until the fragment has been resumed
        if (menuVisibility) {
            // Example: a pager marks a page visible before its first onResume, so pendingLoad is
            // set, and onResume later calls onVisible once.
            if (resumed) {
                pendingLoad = false;
                onVisible();
            } else pendingLoad = true;
        } else {
            // onInvisible fires only while the fragment is added, not hidden and attached to a
            // window, which is what isVisible checks.
            if (isVisible()) onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (pendingLoad) {
            pendingLoad = false;
            onVisible();
        }
    }

    public void onVisible() {

    }

    public void onInvisible() {

    }

    protected void initViews(View view) {

    }

    protected void showToast(String msg) {
        NetworkChecker.showMessage((Context) getActivity(), msg);
    }

    /**
     * The app-wide bus, as BaseActivity gives it. Needs the fragment to be attached.
     */
    public EventBus getEventBus() {
        return ((AppContext) getActivity().getApplication()).getEventBus();
    }
}

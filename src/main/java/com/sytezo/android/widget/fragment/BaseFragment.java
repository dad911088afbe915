/*
 * Base fragment that inflates getLayoutId, binds views with ButterKnife and reports its lifecycle
 * to the host context. An Observer host gets onBegin after view setup and onEnd at detach. An
 * ActionListener host is told of attach, create, view created, view destroyed and detach.
 * Subclasses supply setupViews, which runs once views are bound, and cancelTasks, which runs as
 * the view is destroyed. onCreateView, onViewCreated and onDestroyView are final, so that order
 * cannot be overridden.
 */
package com.sytezo.android.widget.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sytezo.android.WalletApplication;
import com.sytezo.android.event.ActionListener;
import com.sytezo.android.event.Event;
import com.sytezo.android.event.Observer;

public abstract class BaseFragment extends Fragment
                                   implements Event, Observer {

    protected Observer listener;
    protected ActionListener eventListener;
    protected SharedPreferences prefs;
    private Unbinder unbinder;

    protected abstract int getLayoutId();
    protected abstract void setupViews();
    protected abstract void cancelTasks();

    @Override
    public void onBegin(Event event) {
    }

    @Override
    public void onEnd(Event event) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Opened at attach, so the private "conf" preferences are available from onCreate onward.
        prefs = context.getSharedPreferences("conf", Context.MODE_PRIVATE);

        if (context instanceof Observer) {
            listener = (Observer)context;
        }

        if (context instanceof ActionListener) {
            eventListener = (ActionListener)context;
            eventListener.onFragmentAttached(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (eventListener != null) {
            eventListener.onFragmentCreated(this);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedState) {
        View v = null;
        // Without a layout id or a container the view is null. The framework then skips
        // onViewCreated, so setupViews and the view-created callbacks never run.
        if (getLayoutId() != 0 && container != null) {
            v = inflater.inflate(getLayoutId(), container, false);
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WalletApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Background work is cancelled before the bindings are cleared below, so task results are
        // not delivered into unbound fields.
        cancelTasks();
        getView();
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled because unbinding the same binder twice throws, for example in
            // StatsFragment_ViewBinding.
            unbinder = null;
        }
        if (eventListener != null) {
            eventListener.onFragmentViewDestroyed(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener.onEnd(this);
            // Both host references are dropped at detach, so the fragment holds no reference to
            // the host once detached.
            listener = null;
        }
        if (eventListener != null) {
            eventListener.onFragmentDetached(this);
            eventListener = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        if (view != null) {
            // Binding comes before setupViews, because subclasses use the bound fields there.
            unbinder = ButterKnife.bind(this, view);
        }

        setupViews();

        if (listener != null) {
            listener.onBegin(this);
        }
        if (eventListener != null) {
            eventListener.onFragmentViewCreated(this);
        }
    }
}

/*
 * Base for view-bound fragments. onCreateView inflates the subclass's binding, registers the
 * fragment with the default EventBus, then calls initViews and refresh before returning the
 * binding root. refresh runs again whenever the hidden state or the user-visible hint changes, so
 * subclasses put view updates there. Bus registration lasts until onDestroy, not onDestroyView, so
 * it outlives the view.
 */
package com.quavidex.magic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.quavidex.magic.activity.BaseActivity;
import com.quavidex.magic.bean.CommonEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有Fragment的基类
 */
public abstract class BaseFragment<T extends ViewBinding> extends Fragment implements View.OnClickListener {

    public T binding;

    public BaseActivity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a BaseActivity, so every host must
        // extend it.
        this.activity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = inflateBinding(inflater, container);
        // onCreateView can run again on the same instance while the registration from the earlier
        // view still stands, and EventBus throws if an object is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initViews runs after binding is assigned, so subclasses may use binding there.
        initViews(savedInstanceState);
        refresh();
        return binding.getRoot();
    }

    public abstract T inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract void initViews(Bundle savedInstanceState);

    public void refresh() {

    }

    @Override
    public void onClick(View v) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonEvent(CommonEvent event) {
    }


    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can be set before any view exists, so refresh overrides must not assume binding
        // is set.
        refresh();

    }
}

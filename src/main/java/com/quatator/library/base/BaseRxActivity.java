package com.quatator.library.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle4.RxLifecycle;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

/**
 * Activity built from a view binding and a view model: onCreate inflates the binding, creates the
 * view model (with this screen as its context and a transformer that ends its streams on
 * destroy), styles the status bar, then runs initData, initView and initListeners.
 */
public abstract class BaseRxActivity<VM extends RxViewModel, B extends ViewBinding> extends BaseActivity {

    public final String className = getClass().getSimpleName();
    public B binding;
    public VM viewModel;
    public final BehaviorSubject<Lifecycle.Event> lifecycleSubject = BehaviorSubject.create();

    public abstract B createBinding(LayoutInflater inflater);

    public abstract Class<VM> getViewModelClass();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListeners();

    /**
     * View padded below the status bar; null for none.
     */
    public View getStatusBarView() {
        return null;
    }

    /**
     * Title bar placed below the status bar; null for none.
     */
    public View getTitleBarView() {
        return null;
    }

    public String getStatusBarColor() {
        return "#FFFFFF";
    }

    public BaseRxActivity getActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> lifecycleSubject.onNext(event));
        binding = createBinding(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(getViewModelClass());
        viewModel.setContext(this);
        viewModel.setLifecycleTransformer(RxLifecycle.bindUntilEvent(lifecycleSubject, Lifecycle.Event.ON_DESTROY));
        initStatusBar();
        initData();
        initView();
        initListeners();
    }

    public void initStatusBar() {
        ImmersionBar bar = ImmersionBar.with(this).statusBarColor(getStatusBarColor()).statusBarDarkFont(true);
        if (getStatusBarView() != null) {
            bar.statusBarView(getStatusBarView());
        } else if (getTitleBarView() != null) {
            bar.titleBar(getTitleBarView());
        }
        bar.init();
    }
}

/*
 * Supplies a base fragment whose view is built in initView instead of an onCreateView override.
 * The final onCreateView stores the inflater and container, calls initView, and returns what
 * setLayout or setRootView stored there. onDestroyView clears those references, a UiHandler
 * forwards messages to handleUiMessage, and registerEventBus routes events to onEventBus until
 * onDestroy unregisters.
 */
package com.quatator.library.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quatator.library.EventBusBean;
import com.quatator.library.utils.LogUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment {
    public Context appContext;
    public final String tag = getClass().getSimpleName();

    public LayoutInflater inflater;
    public ViewGroup container;

    /**
     * 注意：Fragment中的UI赋值
     */
    public Handler uiHandler;

    public View rootView;

    public BaseFragment() {
        super();
        // The no-argument Handler binds to the looper of the thread that constructs the fragment
        // and throws if that thread has none.
        this.uiHandler = new UiHandler(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null here because onCreate runs after the fragment is attached.
        appContext = getActivity().getApplicationContext();
    }

    /**
     * 1.执行顺序：onAttach()--->onCreate()--->onCreateView()---->initView()
     *
     * @param savedInstanceState 从内存中恢复系统回收了的view,可以使用该参数恢复
     * @return Fragment的布局View
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        initView(savedInstanceState);
        // If initView set no root, the result falls back to Fragment's own onCreateView.
        return rootView == null ? super.onCreateView(inflater, container, savedInstanceState) : rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, findViewInRoot returns null and setLayout fails until the next onCreateView.
        rootView = null;
        container = null;
        inflater = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 注册EventBus事件的子类 调用此方法即可
     */
    public void registerEventBus() {
        // The check keeps repeated calls from registering twice; onDestroy undoes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus回调
     */
    public void onEventBus(EventBusBean messageEvent) {
        // 子类重写处理事件
    }

    /**
     * Delivered on the main thread only after registerEventBus; null events are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean messageEvent) {
        if (messageEvent == null) {
            return;
        }
        onEventBus(messageEvent);
    }


    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logDebugTagged(tag, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logDebugTagged(tag, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.logDebugTagged(tag, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.logDebugTagged(tag, "onStop");
    }

    /**
     * 2.初始化View
     */
    public void initView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * 3.子类收到Message
     */
    public void handleUiMessage(Message msg) {
    }

    /**
     * Static with only a weak reference, so queued messages do not keep the fragment alive;
     * messages are dropped once it is collected.
     */
    public static class UiHandler extends Handler {

        public final WeakReference fragmentRef;

        public UiHandler(BaseFragment fragment) {
            super();
            this.fragmentRef = new WeakReference(fragment);
        }

        public WeakReference getFragmentRef() {
            return fragmentRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.getFragmentRef() == null || this.getFragmentRef().get() == null) {
                return;
            }
            try {
                ((BaseFragment) this.getFragmentRef().get()).handleUiMessage(msg);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * Returns null before a root view is set or after onDestroyView; the result is cast unchecked
     * to the type the caller assigns.
     */
    public <T extends View> T findViewInRoot(int res) {
        if (rootView != null) {
            return rootView.findViewById(res);
        } else {
            return null;
        }
    }

    /**
     * Works only while inflater is set, from onCreateView until onDestroyView; the layout's root
     * must be a ViewGroup, and attachToRoot is false because the framework adds the returned view
     * to the container.
     */
    public void setLayout(int layoutResId) {
        ViewGroup root = (ViewGroup) inflater.inflate(layoutResId, container, false);
        setRootView(root);
    }

    public Context getAppContext(){
        return appContext;
    }
}

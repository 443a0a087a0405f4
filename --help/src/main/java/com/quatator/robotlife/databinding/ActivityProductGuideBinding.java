package com.quatator.robotlife.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds the recycler view and title view of the product guide layout.
 */
public abstract class ActivityProductGuideBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TitleView titleView;

    /**
     * The argument order must match the subclass call, which passes slot 2 then slot 1.
     */
    public ActivityProductGuideBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView, TitleView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }

    @NonNull
    public static ActivityProductGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses DataBindingUtil's default component, which stays null unless one was set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityProductGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and does not attach. The caller adds the root to a container
        // itself. The cast holds only if R.layout.d0 maps to a subclass of this type.
        return (ActivityProductGuideBinding)inflateInternal(inflater, R.layout.d0, null, false, component);
    }

}

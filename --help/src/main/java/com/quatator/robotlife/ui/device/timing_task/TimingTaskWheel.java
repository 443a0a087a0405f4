package com.quatator.robotlife.ui.device.timing_task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.contrarywind.adapter.WheelAdapter;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ViewTimingTaskWheelBinding;

/**
 * LinearLayout that holds the data-bound wheel picker layout. Every constructor chains to the
 * three-argument one, so inflation runs however the view is created.
 */
public class TimingTaskWheel extends LinearLayout {

    public TimingTaskWheel(Context context) {
        this(context, null);
    }

    public TimingTaskWheel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimingTaskWheel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ViewTimingTaskWheelBinding binding;

    public final void initView(Context context) {
        // Attaching to this view makes the inflated layout its child. The binding must exist
        // before initAdapter uses it.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_timing_task_wheel, this, true);
        initAdapter();
    }

    public final void initAdapter() {
        binding.wheelPicker.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }
        });
    }

    public class MyWheelAdapter<T> implements WheelAdapter<T> {

        @Override
        public int getItemsCount() {
            return 0;
        }

        @Override
        public T getItem(int position) {
            return null;
        }
    }
}

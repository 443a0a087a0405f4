package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.RobotMapView;
import com.quatator.robotlife.widget.RockerView;

public abstract class ActivityDeviceManualOperationBinding extends ViewDataBinding {
    public final ImageView backButton;

    public final RobotMapView robotMapView;

    public final RockerView rockerView;

    public ActivityDeviceManualOperationBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView backButton, RobotMapView robotMapView, RockerView rockerView) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.robotMapView = robotMapView;
        this.rockerView = rockerView;
    }
}

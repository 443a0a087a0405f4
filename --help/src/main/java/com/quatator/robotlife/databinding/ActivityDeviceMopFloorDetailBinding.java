package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.robotlife.widget.RobotHandleView;
import com.quatator.robotlife.widget.RobotMopMapSurfaceView;
import com.quatator.robotlife.widget.TitleView;
import com.quatator.robotlife.widget.drag.DragView;

public abstract class ActivityDeviceMopFloorDetailBinding extends ViewDataBinding {
    public final TextView A;

    public final ImageView B;

    public final TextView C;

    public final TextView D;

    public final View E;

    public final ImageView F;

    public final TextView G;

    public final View H;

    public final View I;

    public final TextView J;

    public final View K;

    public final TextView L;

    public final ImageView M;

    public final View N;

    public final View O;

    public final View P;

    public final View Q;

    public final View R_2;

    public final View S;

    public final DragView T;

    public final View U;

    public final View V;

    public final ImageView X;

    public final ImageView Y;

    public final LinearLayout Z;

    public final View o0;

    public final RobotHandleView t0;

    public final RobotMopMapSurfaceView u0;

    public final RecyclerView v0;

    public final View w0;

    public final View x0;

    public final TitleView y0;

    public final TextView z0;

    public final TextView A0;

    public final TextView B0;

    public final TextView C0;

    public final View E0;

    public ActivityDeviceMopFloorDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView A, ImageView B, TextView C, TextView D, View E, ImageView F, TextView G, View H, View I, TextView J, View K, TextView L, ImageView M, View N, View O, View P, View Q, View R_2, View S, DragView T, View U, View V, ImageView X, ImageView Y, LinearLayout Z, View o0, RobotHandleView t0, RobotMopMapSurfaceView u0, RecyclerView v0, View w0, View x0, TitleView y0, TextView z0, TextView A0, TextView B0, TextView C0, View E0) {
        super(bindingComponent, root, localFieldCount);
        this.A = A;
        this.B = B;
        this.C = C;
        this.D = D;
        this.E = E;
        this.F = F;
        this.G = G;
        this.H = H;
        this.I = I;
        this.J = J;
        this.K = K;
        this.L = L;
        this.M = M;
        this.N = N;
        this.O = O;
        this.P = P;
        this.Q = Q;
        this.R_2 = R_2;
        this.S = S;
        this.T = T;
        this.U = U;
        this.V = V;
        this.X = X;
        this.Y = Y;
        this.Z = Z;
        this.o0 = o0;
        this.t0 = t0;
        this.u0 = u0;
        this.v0 = v0;
        this.w0 = w0;
        this.x0 = x0;
        this.y0 = y0;
        this.z0 = z0;
        this.A0 = A0;
        this.B0 = B0;
        this.C0 = C0;
        this.E0 = E0;
    }
}

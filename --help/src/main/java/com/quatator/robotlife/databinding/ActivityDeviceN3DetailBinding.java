package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.RobotHandleView;
import com.quatator.robotlife.widget.RobotMopMapSurfaceView;
import com.quatator.robotlife.widget.TitleView;
import com.quatator.robotlife.widget.drag.DragView;

public abstract class ActivityDeviceN3DetailBinding extends ViewDataBinding {
    public final TextView A;

    public final TextView B;

    public final ImageView C;

    public final TextView D;

    public final TextView E;

    public final TextView F;

    public final TextView G;

    public final TextView H;

    public final TextView I;

    public final TextView J;

    public final TextView K;

    public final ImageView L;

    public final TextView M;

    public final ImageView N;

    public final ImageView O;

    public final LinearLayout P;

    public final RelativeLayout Q;

    public final DragView R_2;

    public final ImageView S;

    public final ImageView T;

    public final ImageView U;

    public final ImageView V;

    public final ImageView W;

    public final ImageView X;

    public final LinearLayout Y;

    public final LinearLayout Z;

    public final LinearLayout o0;

    public final LinearLayout s0;

    public final LinearLayout t0;

    public final LinearLayout u0;

    public final MediumTextView v0;

    public final ProgressBar w0;

    public final ProgressBar x0;

    public final RobotHandleView y0;

    public final RelativeLayout z0;

    public final RobotMopMapSurfaceView A0;

    public final RecyclerView B0;

    public final LinearLayout C0;

    public final RelativeLayout D0;

    public final LinearLayout E0;

    public final TitleView F0;

    public final TextView G0;

    public final MediumTextView H0;

    public final MediumTextView I0;

    public final TextView J0;

    public final TextView K0;

    public final MediumTextView L0;

    public final TextView M0;

    public final TextView N0;

    public final TextView O0;

    public final TextView P0;

    public final TextView Q0;

    public final TextView R0;

    public final View S0;

    public ActivityDeviceN3DetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView A, TextView B, ImageView C, TextView D, TextView E, TextView F, TextView G, TextView H, TextView I, TextView J, TextView K, ImageView L, TextView M, ImageView N, ImageView O, LinearLayout P, RelativeLayout Q, DragView R_2, ImageView S, ImageView T, ImageView U, ImageView V, ImageView W, ImageView X, LinearLayout Y, LinearLayout Z, LinearLayout o0, LinearLayout s0, LinearLayout t0, LinearLayout u0, MediumTextView v0, ProgressBar w0, ProgressBar x0, RobotHandleView y0, RelativeLayout z0, RobotMopMapSurfaceView A0, RecyclerView B0, LinearLayout C0, RelativeLayout D0, LinearLayout E0, TitleView F0, TextView G0, MediumTextView H0, MediumTextView I0, TextView J0, TextView K0, MediumTextView L0, TextView M0, TextView N0, TextView O0, TextView P0, TextView Q0, TextView R0, View S0) {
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
        this.W = W;
        this.X = X;
        this.Y = Y;
        this.Z = Z;
        this.o0 = o0;
        this.s0 = s0;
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
        this.D0 = D0;
        this.E0 = E0;
        this.F0 = F0;
        this.G0 = G0;
        this.H0 = H0;
        this.I0 = I0;
        this.J0 = J0;
        this.K0 = K0;
        this.L0 = L0;
        this.M0 = M0;
        this.N0 = N0;
        this.O0 = O0;
        this.P0 = P0;
        this.Q0 = Q0;
        this.R0 = R0;
        this.S0 = S0;
    }
}

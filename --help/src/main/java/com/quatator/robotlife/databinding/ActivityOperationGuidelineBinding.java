package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.SlideSwitch;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds one final reference per view with an id in the operation guideline layout. The subclass
 * fills every field once, in its constructor, and nothing reassigns them.
 */
public abstract class ActivityOperationGuidelineBinding extends ViewDataBinding {

    /**
     * The numeric suffixes only tell fields of the same type apart. The view each field receives
     * is set by the bindings slot the subclass passes, not by the number in its name.
     */
    @NonNull
    public final SlideSwitch slideSwitch1;

    @NonNull
    public final MediumButton mediumButton;

    @NonNull
    public final SlideSwitch slideSwitch2;

    @NonNull
    public final SlideSwitch slideSwitch3;

    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final ImageView imageView5;

    @NonNull
    public final ImageView imageView6;

    @NonNull
    public final LinearLayout layout1;

    @NonNull
    public final LinearLayout layout2;

    @NonNull
    public final LinearLayout layout3;

    @NonNull
    public final LinearLayout layout4;

    @NonNull
    public final LinearLayout layout5;

    @NonNull
    public final LinearLayout layout6;

    @NonNull
    public final LinearLayout layout7;

    @NonNull
    public final LinearLayout layout8;

    @NonNull
    public final LinearLayout layout9;

    @NonNull
    public final LinearLayout layout10;

    @NonNull
    public final LinearLayout layout11;

    @NonNull
    public final LinearLayout layout12;

    @NonNull
    public final SlideSwitch slideSwitch4;

    @NonNull
    public final SlideSwitch slideSwitch5;

    @NonNull
    public final RelativeLayout relativeLayout;

    @NonNull
    public final AppCompatSeekBar seekBar;

    @NonNull
    public final SuperTextView superTextView1;

    @NonNull
    public final SuperTextView superTextView2;

    @NonNull
    public final SuperTextView superTextView3;

    @NonNull
    public final SuperTextView superTextView4;

    @NonNull
    public final SuperTextView superTextView5;

    @NonNull
    public final SuperTextView superTextView6;

    @NonNull
    public final SuperTextView superTextView7;

    @NonNull
    public final SuperTextView superTextView8;

    @NonNull
    public final SuperTextView superTextView9;

    @NonNull
    public final SuperTextView superTextView10;

    @NonNull
    public final TitleView titleView;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView textView6;

    @NonNull
    public final TextView textView7;

    public final SlideSwitch C;

    public final LinearLayout L;

    public final TextView D0;

    public final SlideSwitch A;

    public final LinearLayout K;

    public final TextView C0;

    public final TextView I0;

    public final LinearLayout V;

    public final LinearLayout O;

    public final AppCompatSeekBar Z;

    public final TextView H0;

    public final LinearLayout U;

    public final SlideSwitch W;

    public final MediumButton B;

    public final ImageView J;

    public final ImageView I;

    public final ImageView F;

    public final ImageView H;

    public final SuperTextView o0;

    public final SuperTextView u0;

    public final SuperTextView x0;

    public final SuperTextView A0;

    public final TitleView B0;

    public final SlideSwitch D;

    public final LinearLayout P;

    public final SuperTextView s0;

    public final SuperTextView t0;

    public final SuperTextView y0;

    public final SuperTextView z0;

    public final SuperTextView w0;

    public final LinearLayout S;

    public final LinearLayout R_2;

    public final LinearLayout N;

    public final LinearLayout Q;

    public final SlideSwitch X;

    public final TextView F0;

    public final TextView G0;

    public final LinearLayout M;

    public final TextView E0;

    /**
     * Arguments are positional, and long runs share a type (six ImageView, twelve LinearLayout,
     * ten SuperTextView, seven TextView). Swapping two of the same type still compiles but binds
     * the wrong views. A new field must be added here, to the assignments and to the subclass
     * call, all in the same order.
     */
    public ActivityOperationGuidelineBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SlideSwitch slideSwitch1, MediumButton mediumButton, SlideSwitch slideSwitch2, SlideSwitch slideSwitch3
        , ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4
        , ImageView imageView5, ImageView imageView6, LinearLayout layout1, LinearLayout layout2
        , LinearLayout layout3, LinearLayout layout4, LinearLayout layout5, LinearLayout layout6
        , LinearLayout layout7, LinearLayout layout8, LinearLayout layout9, LinearLayout layout10
        , LinearLayout layout11, LinearLayout layout12, SlideSwitch slideSwitch4, SlideSwitch slideSwitch5, RelativeLayout relativeLayout
        , AppCompatSeekBar seekBar, SuperTextView superTextView1, SuperTextView superTextView2, SuperTextView superTextView3
        , SuperTextView superTextView4, SuperTextView superTextView5, SuperTextView superTextView6, SuperTextView superTextView7
        , SuperTextView superTextView8, SuperTextView superTextView9, SuperTextView superTextView10, TitleView titleView
        , TextView textView1, TextView textView2, TextView textView3, TextView textView4
        , TextView textView5, TextView textView6, TextView textView7) {
        // The base class receives only the component, root and field count, so it sees none of the
        // views. The assignments below can run in any order.
        super(_bindingComponent, _root, _localFieldCount);
        this.slideSwitch1 = slideSwitch1;
        this.mediumButton = mediumButton;
        this.slideSwitch2 = slideSwitch2;
        this.slideSwitch3 = slideSwitch3;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.layout4 = layout4;
        this.layout5 = layout5;
        this.layout6 = layout6;
        this.layout7 = layout7;
        this.layout8 = layout8;
        this.layout9 = layout9;
        this.layout10 = layout10;
        this.layout11 = layout11;
        this.layout12 = layout12;
        this.slideSwitch4 = slideSwitch4;
        this.slideSwitch5 = slideSwitch5;
        this.relativeLayout = relativeLayout;
        this.seekBar = seekBar;
        this.superTextView1 = superTextView1;
        this.superTextView2 = superTextView2;
        this.superTextView3 = superTextView3;
        this.superTextView4 = superTextView4;
        this.superTextView5 = superTextView5;
        this.superTextView6 = superTextView6;
        this.superTextView7 = superTextView7;
        this.superTextView8 = superTextView8;
        this.superTextView9 = superTextView9;
        this.superTextView10 = superTextView10;
        this.titleView = titleView;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.C = this.slideSwitch2;
        this.L = this.layout2;
        this.D0 = this.textView2;
        this.A = this.slideSwitch1;
        this.K = this.layout1;
        this.C0 = this.textView1;
        this.I0 = this.textView7;
        this.V = this.layout12;
        this.O = this.layout5;
        this.Z = this.seekBar;
        this.H0 = this.textView6;
        this.U = this.layout11;
        this.W = this.slideSwitch4;
        this.B = this.mediumButton;
        this.J = this.imageView6;
        this.I = this.imageView5;
        this.F = this.imageView2;
        this.H = this.imageView4;
        this.o0 = this.superTextView1;
        this.u0 = this.superTextView4;
        this.x0 = this.superTextView7;
        this.A0 = this.superTextView10;
        this.B0 = this.titleView;
        this.D = this.slideSwitch3;
        this.P = this.layout6;
        this.s0 = this.superTextView2;
        this.t0 = this.superTextView3;
        this.y0 = this.superTextView8;
        this.z0 = this.superTextView9;
        this.w0 = this.superTextView6;
        this.S = this.layout9;
        this.R_2 = this.layout8;
        this.N = this.layout4;
        this.Q = this.layout7;
        this.X = this.slideSwitch5;
        this.F0 = this.textView4;
        this.G0 = this.textView5;
        this.M = this.layout3;
        this.E0 = this.textView3;
    }

}

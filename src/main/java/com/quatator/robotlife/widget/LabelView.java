/*
 * Row view with a label, a description, images and an optional red dot, configured from XML
 * attributes and adjustable through setters. The constructor reads the attributes into fields,
 * then initView inflates the layout and applies them. A tap on the row, or on certain child views
 * once setOnCallback has registered them, reports this LabelView to the single CallBack.
 */
package com.quatator.robotlife.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.quatator.library.utils.ScreenUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ViewLabelBinding;
import com.quatator.robotlife.uitils.ColorUtils;

public class LabelView extends LinearLayout implements View.OnClickListener {

    public ViewLabelBinding binding;

    public CallBack callBack;

    public interface CallBack{
        void onCallBack(View view);
    }

    public int labelColor;

    public int descColor;

    public int labelSize;

    public int descSize;

    public String labelText;

    public String descText;

    public int labelResId;

    public int descResId;

    public boolean rightViewVisible;

    public boolean dotVisible;

    public int imageResId;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor, UIUtils is initialised with this context before the
        // UIUtils.getColor lookups below.
        if (this.isInEditMode()) {
            UIUtils.init(context);
        }
        int defaultLabelColor = UIUtils.getColor(com.quatator.library.R.color.colorRes6);
        int defaultDescColor = UIUtils.getColor(com.quatator.library.R.color.colorRes9);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.j, defStyleAttr, com.quatator.library.R.style.styleRes1);
        labelColor = attributes.getColor(R.styleable.p, defaultLabelColor);
        descColor = attributes.getColor(R.styleable.k, defaultDescColor);
        // Sizes are read as plain integers and later applied as sp: 16 for the label and 14 for
        // the description by default.
        labelSize = attributes.getInteger(R.styleable.s, 16);
        descSize = attributes.getInteger(R.styleable.o, 14);
        imageResId = attributes.getResourceId(R.styleable.l, ColorUtils.pickResIdByAppType(com.quatator.library.R.mipmap.mipmapRes3, com.quatator.library.R.mipmap.mipmapRes4, R.mipmap.C2));
        labelText = attributes.getString(R.styleable.q);
        descText = attributes.getString(R.styleable.m);
        // -1 marks an absent string resource; initView checks for it.
        labelResId = attributes.getResourceId(R.styleable.r, -1);
        descResId = attributes.getResourceId(R.styleable.n, -1);
        dotVisible = attributes.getBoolean(R.styleable.u, false);
        rightViewVisible = attributes.getBoolean(R.styleable.t, true);
        attributes.recycle();
        initView();
    }

    public final void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.Q1, this, true);
        if (!TextUtils.isEmpty(labelText)) {
            setLabel(labelText);
        }
        if (!TextUtils.isEmpty(descText)) {
            setDesc(descText);
        }
        // Applied after the literal strings, so a resource id overrides a text attribute given for
        // the same field.
        if (labelResId != -1) {
            setLabel(UIUtils.getString(labelResId));
        }
        if (descResId != -1) {
            setDesc(UIUtils.getString(descResId));
        }
        // The dot is a 6 dp red oval set as thirdText's background; setDotVisible only toggles
        // that view's visibility.
        GradientDrawable mArrowDotDrawable = new GradientDrawable();
        mArrowDotDrawable.setShape(GradientDrawable.OVAL);
        mArrowDotDrawable.setSize(UIUtils.dp2px(6), UIUtils.dp2px(6));
        mArrowDotDrawable.setColor(Color.RED);
        binding.thirdText.setBackground(mArrowDotDrawable);
        setDotVisible(dotVisible);
        binding.secondImage.setImageResource(imageResId);
        binding.secondText.setTextColor(labelColor);
        binding.secondText.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelSize);
        binding.firstText.setTextColor(descColor);
        binding.firstText.setTextSize(TypedValue.COMPLEX_UNIT_SP, descSize);
        setGravity(Gravity.CENTER_VERTICAL);
        // Whole-row clicks go to onLabelClick, which does not call ViewUtils.isValidClick, unlike
        // the child-view path in onClick.
        setOnClickListener(this::onLabelClick);
        // The rightViewVisible attribute controls secondDivider, whereas setRightViewVisible
        // toggles secondImage.
        binding.secondDivider.setVisibility(rightViewVisible ? View.VISIBLE : View.GONE);
    }

    public final void onLabelClick(View view) {
        if (callBack != null) {
            callBack.onCallBack(this);
        }
    }

    /**
     * Shows or hides firstDivider.
     */
    public void setArrowVisible(boolean visible){
        if(visible){
            binding.firstDivider.setVisibility(View.VISIBLE);
        } else {
            binding.firstDivider.setVisibility(View.GONE);
        }
    }

    public void setDotVisible(boolean visible){
        dotVisible = visible;
        if(visible){
            binding.thirdText.setVisibility(VISIBLE);
        } else {
            binding.thirdText.setVisibility(GONE);
        }
    }


    /**
     * visible is unboxed, so a null Boolean throws NullPointerException.
     */
    public void setRightViewVisible(Boolean visible) {
        if(visible){
            binding.secondImage.setVisibility(VISIBLE);
        } else {
            binding.secondImage.setVisibility(GONE);
        }
    }

    /**
     * Returns the text currently shown, whether it came from an attribute, a resource or setDesc.
     */
    public String getDesc() {
        return binding.firstText.getText().toString();
    }

    public String getLabel() {
        return binding.secondText.getText().toString();
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils.isValidClick(view)) {
            if (view.getId() == R.id.V3 || view.getId() == R.id.Ob || view.getId() == R.id.Z2) {//点击右侧view并且回调需要进入时，事件由当前view接收但传递给外层view
                if (callBack != null) {
                    callBack.onCallBack(this);
                }
            }
        }
    }

    public void setDesc(@Nullable String desc) {
        binding.firstText.setText(desc);
    }

    public void setDescVisible(boolean visible) {
        binding.firstText.setVisibility(visible ? VISIBLE : GONE);
    }


    /**
     * Forces one line ending in an ellipsis, at most maxWords ems wide.
     */
    public void setDescMaxEmx(@Nullable int maxWords) {
        binding.firstText.setSingleLine();
        binding.firstText.setEllipsize(TextUtils.TruncateAt.END);
        binding.firstText.setMaxEms(maxWords);
    }

    //修改第一个TextView的颜色
    public void setDescTextColor(int color) {
        binding.firstText.setTextColor(color);
    }

    public void setImageResource(@Nullable int resId) {
        binding.firstImage.setImageResource(resId);
    }

    public void setLabel(@Nullable String label) {
        binding.secondText.setText(label);
    }

    public void setLabelColor(@Nullable int color) {
        binding.secondText.setTextColor(color);
    }

    public void setLabelMaxEmx(@Nullable int maxWords) {
        binding.secondText.setSingleLine();
        binding.secondText.setEllipsize(TextUtils.TruncateAt.END);
        binding.secondText.setMaxEms(maxWords);
    }

    //调整第二个文本宽度
    public void setLabelWidth(int width) {
        // Writes the dp value, converted to px, into the existing layout params; it applies on the
        // next layout pass.
        binding.secondText.getLayoutParams().width = ScreenUtils.dp2px(getContext(), width);
    }

    /**
     * Child clicks reach onClick only after this is called; the listeners are set on those views
     * even when callBack is null.
     */
    public void setOnCallback(CallBack callBack) {
        binding.firstText.setOnClickListener(this);
        binding.secondImage.setOnClickListener(this);
        binding.firstImage.setOnClickListener(this);
        this.callBack = callBack;
    }

    //用来设置RightView
    public void setRightView(int resId){
        binding.secondImage.setImageResource(resId);
        // Adds 16 dp of right padding to firstText and sets its other paddings to 0.
        binding.firstText.setPadding(0, 0, UIUtils.dp2px(16),0);
    }

}

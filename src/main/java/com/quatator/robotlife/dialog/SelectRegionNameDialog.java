package com.quatator.robotlife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;

import com.quatator.library.base.Config;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.DialogSelectRegionNameViewBinding;

public class SelectRegionNameDialog implements View.OnClickListener {
    public DialogSelectRegionNameViewBinding binding;
    public boolean cancelable = true;
    public CallBack callBack;
    public Context context;
    public Dialog dialog;

    public interface CallBack {
        /**
         * Called only from onClick, with confirmed always true and a name that is never empty.
         */
        void onConfirm(boolean confirmed, String name);
    }

    public interface CallBackCancelSec {
    }

    public SelectRegionNameDialog(Context context) {
        this.context = context;
    }

    public SelectRegionNameDialog build() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.N0, null, false);
        dialog = new Dialog(context, R.style.a);
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        // Without a window service the window keeps its default gravity and size; without a
        // display the zero metrics width is applied.
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager != null) {
            DisplayMetrics dm = new DisplayMetrics();
            if (windowManager.getDefaultDisplay() != null) {
                windowManager.getDefaultDisplay().getMetrics(dm);
            }
            if (window != null) {
                // Together with y 0 and the full display width, this docks the sheet to the bottom.
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams p = window.getAttributes();
                p.width = dm.widthPixels;
                p.y = 0;
                window.setAttributes(p);
            }
        }
        // The listeners use the binding inflated above, so bindListeners must run after inflation.
        bindListeners();
        return this;
    }

    public final void bindListeners() {
        // All three views go to onClick below, which tells them apart only by view id.
        binding.mCancelButton.setOnClickListener(this);
        binding.mConfirmButton.setOnClickListener(this);
        binding.mDismissView.setOnClickListener(this);
        // mainFlavor is tested first, so if both flavor values are 2 its drawables win; if neither
        // is 2 the layout's own backgrounds stay.
        if (2 == Config.AppType.mainFlavor) {
            binding.mCancelButton.setBackgroundResource(R.drawable.n);
            binding.mRadioFourth.setBackgroundResource(R.drawable.Y);
            binding.mRadioFirst.setBackgroundResource(R.drawable.Y);
            binding.mRadioSixth.setBackgroundResource(R.drawable.Y);
            binding.mRadioSecond.setBackgroundResource(R.drawable.Y);
            binding.mRadioThird.setBackgroundResource(R.drawable.Y);
            binding.mRadioFifth.setBackgroundResource(R.drawable.Y);
        } else if (2 == Config.AppType.altFlavor) {
            binding.mCancelButton.setBackgroundResource(R.drawable.o);
            binding.mRadioFourth.setBackgroundResource(R.drawable.Z);
            binding.mRadioFirst.setBackgroundResource(R.drawable.Z);
            binding.mRadioSixth.setBackgroundResource(R.drawable.Z);
            binding.mRadioSecond.setBackgroundResource(R.drawable.Z);
            binding.mRadioThird.setBackgroundResource(R.drawable.Z);
            binding.mRadioFifth.setBackgroundResource(R.drawable.Z);
        }
        binding.mGroupPrimary.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Checking a preset here clears mGroupSecondary; that clear fires the
                        // other listener with -1, which matches none of its ids, so the name set
                        // here is not overwritten.
                        if (checkedId == R.id.q4) {
                            if (binding.mRadioFourth.isChecked()) {
                                binding.mGroupSecondary.clearCheck();
                            }
                            // setText runs whether or not the button is checked, so the field
                            // shows this radio's label whenever the group reports its id.
                            binding.mNameInput
                                    .setText(binding.mRadioFourth.getText().toString());
                        } else if (checkedId == R.id.i) {
                            if (binding.mRadioFirst.isChecked()) {
                                binding.mGroupSecondary.clearCheck();
                            }
                            binding.mNameInput
                                    .setText(binding.mRadioFirst.getText().toString());
                        } else if (checkedId == R.id.I9) {
                            if (binding.mRadioSixth.isChecked()) {
                                binding.mGroupSecondary.clearCheck();
                            }
                            binding.mNameInput
                                    .setText(binding.mRadioSixth.getText().toString());
                        }
                    }
                });
        // Mirror of the primary listener: a pick here clears mGroupPrimary, whose listener then
        // receives -1 and leaves the name alone.
        binding.mGroupSecondary.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.J1) {
                            if (binding.mRadioSecond.isChecked()) {
                                binding.mGroupPrimary.clearCheck();
                            }
                            binding.mNameInput
                                    .setText(binding.mRadioSecond.getText().toString());
                        } else if (checkedId == R.id.o4) {
                            if (binding.mRadioThird.isChecked()) {
                                binding.mGroupPrimary.clearCheck();
                            }
                            binding.mNameInput
                                    .setText(binding.mRadioThird.getText().toString());
                        } else if (checkedId == R.id.J8) {
                            if (binding.mRadioFifth.isChecked()) {
                                binding.mGroupPrimary.clearCheck();
                            }
                            binding.mNameInput
                                    .setText(binding.mRadioFifth.getText().toString());
                        }
                    }
                });
    }

    /**
     * Both setters dereference dialog, so they fail if called before build().
     */
    public SelectRegionNameDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public SelectRegionNameDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * The callback may be set before or after build(); onClick reads it only at click time.
     */
    public SelectRegionNameDialog setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Without build() the dialog is null and nothing is shown.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ViewUtils.isClickAllowed rejects are dropped entirely, and the dialog stays
        // open.
        if (ViewUtils.isClickAllowed(v)) {
            if (v.getId() == R.id.Q) {
                // The callback is skipped when it is absent or when the input is empty, for
                // example a name cleared to nothing, but the dialog still closes.
                if (!(callBack == null
                        || TextUtils.isEmpty(
                                binding.mNameInput.getText().toString()))) {
                    callBack.onConfirm(
                            true, binding.mNameInput.getText().toString());
                }
                dialog.dismiss();
            } else if (v.getId() == R.id.I || v.getId() == R.id.v8) {
                dialog.dismiss();
            }
        }
    }
}

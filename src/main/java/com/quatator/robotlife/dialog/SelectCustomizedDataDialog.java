/*
 * Shows a dialog docked to the bottom of the screen with two radio groups, which edit a primary
 * int choice and a secondary byte choice, and reports both to a listener when it closes. The
 * constructor only stores the starting values. build() creates the binding and the dialog, so it
 * must run before setCancelable or setCanceledOnTouchOutside; show skips a null dialog. build()
 * first pushes the stored values into the radios and then attaches check listeners that write
 * clicks back into primaryChoice and secondaryChoice. Each of the three click targets dismisses
 * the dialog and passes both fields to the listener, with a flag that is true only for button2.
 */
package com.quatator.robotlife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;

import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.DialogCustomizedDataViewBinding;

public class SelectCustomizedDataDialog {
    public DialogCustomizedDataViewBinding binding;
    public Context context;
    public Dialog dialog;
    public OnButtonSureClickListener listener;
    /**
     * Becomes 1 or 2 when a radio in radioGroup1 is picked; any other starting value leaves both
     * of that group's radios unchecked.
     */
    public int primaryChoice;
    /**
     * 0 to 3 for the four radios in radioGroup2, and -1 when that group reports an id it does not
     * match, such as after a clear.
     */
    public byte secondaryChoice;

    public interface OnButtonSureClickListener {
        /**
         * clickSure is true only from button2; the two choices are the field values at the moment
         * of the click.
         */
        void onSure(boolean clickSure, int primaryChoice, byte secondaryChoice);
    }

    public SelectCustomizedDataDialog(Context context, int newPrimaryChoice, byte newSecondaryChoice) {
        this.context = context;
        primaryChoice = newPrimaryChoice;
        secondaryChoice = newSecondaryChoice;
    }

    public SelectCustomizedDataDialog build() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.D0, null, false);
        dialog = new Dialog(context, R.style.a);
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        // Without a window service the dialog's window keeps its default gravity and size.
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // Without a display the metrics keep their zero defaults, and that zero width is what
            // gets applied below.
            if (windowManager.getDefaultDisplay() != null) {
                windowManager.getDefaultDisplay().getMetrics(dm);
            }
            if (window != null) {
                // With y at 0 and the width from the display metrics, the sheet sits on the bottom
                // edge and spans the display.
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams p = window.getAttributes();
                p.width = dm.widthPixels;
                p.y = 0;
                window.setAttributes(p);
            }
        }
        // The radios are set before any check listener is attached, so these setChecked calls
        // cannot fire a listener that writes back into the fields.
        syncPrimaryRadio();
        syncSecondaryRadio();
        binding.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Radio edits are already stored in the fields, so the listener receives them on
                // this path too; only the false flag marks this as not confirmed.
                dialog.dismiss();
                if (listener != null) {
                    listener.onSure(false, primaryChoice, secondaryChoice);
                }
            }
        });
        binding.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSure(false, primaryChoice, secondaryChoice);
                }
            }
        });
        binding.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSure(true, primaryChoice, secondaryChoice);
                }
                // Here the listener runs before dismiss, the reverse of the other two handlers.
                dialog.dismiss();
            }
        });
        binding.radioGroup1.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Ids other than radioButton4 and radioButton8, including the -1 a cleared
                        // group reports, leave primaryChoice unchanged.
                        if (checkedId == binding.radioButton4.getId()) {
                            if (binding.radioButton4.isChecked()) {
                                primaryChoice = 1;
                            }
                        } else if (checkedId == binding.radioButton8.getId()
                                && binding.radioButton8.isChecked()) {
                            primaryChoice = 2;
                        }
                    }
                });
        binding.radioGroup2.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == binding.radioButton3.getId()) {
                            if (binding.radioButton3.isChecked()) {
                                secondaryChoice = 0;
                            }
                        } else if (checkedId == binding.radioButton7.getId()) {
                            if (binding.radioButton7.isChecked()) {
                                secondaryChoice = 1;
                            }
                        } else if (checkedId == binding.radioButton5.getId()) {
                            if (binding.radioButton5.isChecked()) {
                                secondaryChoice = 2;
                            }
                        } else if (checkedId == binding.radioButton2.getId()) {
                            if (binding.radioButton2.isChecked()) {
                                secondaryChoice = 3;
                            }
                        } else {
                            // Any id not matched above, for example -1 from a clear, sets -1, so
                            // this group records having no selection while radioGroup1 keeps its
                            // last value.
                            secondaryChoice = -1;
                        }
                    }
                });
        return this;
    }

    /**
     * Maps secondaryChoice onto the radios, for example 2 checks radioButton5; -1 or any value
     * outside 0 to 3 unchecks all four. It reads binding, so it works only after build().
     */
    public final void syncSecondaryRadio() {
        switch (secondaryChoice) {
            case 0:
                binding.radioButton3.setChecked(true);
                break;
            case 1:
                binding.radioButton7.setChecked(true);
                break;
            case 2:
                binding.radioButton5.setChecked(true);
                break;
            case 3:
                binding.radioButton2.setChecked(true);
                break;
            default:
                binding.radioButton3.setChecked(false);
                binding.radioButton7.setChecked(false);
                binding.radioButton5.setChecked(false);
                binding.radioButton2.setChecked(false);
                break;
        }
    }

    /**
     * Same mapping for primaryChoice: 1 checks radioButton4, 2 checks radioButton8, and any other
     * value unchecks both.
     */
    public final void syncPrimaryRadio() {
        switch (primaryChoice) {
            case 1:
                binding.radioButton4.setChecked(true);
                return;
            case 2:
                binding.radioButton8.setChecked(true);
                return;
            default:
                binding.radioButton4.setChecked(false);
                binding.radioButton8.setChecked(false);
                return;
        }
    }

    /**
     * This setter and the next one dereference dialog, which stays null until build() runs.
     */
    public SelectCustomizedDataDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public SelectCustomizedDataDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public SelectCustomizedDataDialog setListener(OnButtonSureClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}

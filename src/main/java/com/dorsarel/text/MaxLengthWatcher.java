/*
 * Cuts the EditText's content to maxLength chars whenever it grows past that length, and moves the
 * cursor to the new end.
 */
package com.dorsarel.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaxLengthWatcher implements TextWatcher {
    public final EditText editText;
    public final int maxLength;

    public MaxLengthWatcher(ViewHelper helper, EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Reads the widget's current text rather than s. The setText below re-enters this
            // method with text that is short enough, so it stops there.
            String text = editText.getText().toString();
            if (text.length() > maxLength) {
                // If the last kept char is a high surrogate, it is cut too. With maxLength 10, a
                // 12-char text keeps 9 chars when char 10 starts a pair.
                int end = Character.isHighSurrogate(text.charAt(maxLength - 1)) ? maxLength - 1 : maxLength;
                String newStr = text.substring(0, end);
                editText.setText(newStr);
                editText.setSelection(end);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

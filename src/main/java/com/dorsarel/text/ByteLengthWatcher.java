/*
 * Keeps an EditText's content within maxBytes in the given charset. When characters are inserted,
 * it trims them from their end until the whole text fits, then writes the trimmed text back.
 */
package com.dorsarel.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

/**
 * 限制EditText输入最大字节数
 *
 */
public class ByteLengthWatcher implements TextWatcher {
    public final int maxBytes;
    public final String charset;
    public final EditText editText;
    public String previousText;

    public ByteLengthWatcher(ViewHelper helper, int maxBytes, String charset,
                             EditText editText) {
        this.maxBytes = maxBytes;
        this.charset = charset;
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int ignored,
                              int added) {
        if (s == null) {
            return;
        }
        String text = s.toString();
        // setText re-enters this callback, and a callback carrying the same text as last time is
        // ignored.
        if (text.equals(this.previousText)) {
            return;
        }
        this.previousText = text;

        // Deletions are never trimmed, and a non-positive limit disables trimming.
        if (added <= 0 || maxBytes <= 0) {
            return;
        }
        try {
            int sublen = added;
            String subText;
            // Example with UTF-8 and maxBytes 5: "abc" plus an inserted "中文" is 9 bytes. Keeping
            // one inserted char gives 6 bytes. Keeping none gives 3 bytes, which fits, so "abc" is
            // kept and the cursor goes to 3.
            while (true) {
                subText = text.substring(0, start + sublen)
                        + text.substring(start + added);
                byte[] subBytes = subText.getBytes(this.charset);
                if (subBytes.length <= maxBytes) {
                    break;
                }
                // 查找最长的可用子字符串
                if (sublen <= 0) {
                    // If the text is still too long with no inserted chars, the loop stops there
                    // and only the old text is kept.
                    break;
                }
                sublen--;
                // Dropping a low surrogate also drops its high surrogate, so no pair is split.
                if (sublen > 0 && Character.isHighSurrogate(text.charAt(start + sublen - 1))) {
                    sublen--;
                }
            }
            if (!subText.equals(text)) {
                editText.setText(subText);
                editText.setSelection(Math.min(start + sublen, editText.length()));
            }
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset leaves the text unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

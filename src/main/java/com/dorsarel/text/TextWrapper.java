/*
 * Measures text widths with a shared Paint and re-wraps a TextView's text at spaces so that each
 * line fits a given width. The lazily created instance reuses two StringBuilders across calls, so
 * calls must not overlap.
 */
package com.dorsarel.text;

import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

import com.dorsarel.screen.DisplayHelper;

import java.util.LinkedList;

public class TextWrapper {
    public volatile static TextWrapper instance;

    public static TextWrapper getInstance() {
        if (instance == null) {
            synchronized (TextWrapper.class) {
                if (instance == null) {
                    instance = new TextWrapper();
                }
            }
        }
        return instance;
    }

    public float measureTextSize(String text, int sp, int unit) {
        // sp and dp sizes are converted to pixels, and any other unit is taken as pixels. The
        // shared paint keeps the last size that was set.
        if (unit == TypedValue.COMPLEX_UNIT_SP) {
            sp = DisplayHelper.spToPx(sp);
        } else if (unit == TypedValue.COMPLEX_UNIT_DIP) {
            sp = DisplayHelper.dpToPx(sp);
        }

        paint.setTextSize(sp);

        return paint.measureText(text);
    }


    public Paint paint = new Paint();

    public void wrapText(TextView textView, int maxWidth) {
        CharSequence text = textView.getText();
        // Wrapping measures with the TextView's own paint, not with the shared one.
        Paint paint = textView.getPaint();
        float textLen = paint.measureText(text, 0, text.length());
        if (textLen <= maxWidth) {
            return;
        }
        String[] arr = text.toString().split(" ");
        // Text that already fits, or that has fewer than two space-separated words, is left as it
        // is.
        if (arr.length < 2) {
            return;
        }
        LinkedList<String> wrapedWords = new LinkedList<>();
        for (String word : arr) {
            wrapedWords.add(word);
        }

        if (wrapped == null) {
            wrapped = new StringBuilder();
        } else {
            wrapped.setLength(0);
        }
        if (line == null) {
            line = new StringBuilder();
        } else {
            line.setLength(0);
        }
        String temp;
        // Wraps greedily: a line starts with the next word and takes the following words while the
        // measured line fits. For example, "aa bb cc" where "aa bb" fits but "aa bb cc" does not
        // becomes "aa bb\ncc". A word wider than maxWidth still gets its own line.
        while (wrapedWords.size() > 0) {
            temp = wrapedWords.removeFirst();
            wrapped.append(temp);

            line.setLength(0);
            line.append(temp);
            while (wrapedWords.size() > 0) {
                temp = wrapedWords.getFirst();
                line.append(" ").append(temp);
                // Measures the candidate line including the word just added; on overflow that word
                // is not consumed and starts the next line.
                textLen = paint.measureText(line, 0, line.length());
                if (textLen <= maxWidth) {
                    // 有余量
                    wrapedWords.removeFirst();
                    wrapped.append(" ").append(temp);
                } else {
                    //超出
                    wrapped.append('\n');
                    break;
                }
            }
        }

        textView.setText(wrapped);
    }

    public StringBuilder line;
    public StringBuilder wrapped;
}

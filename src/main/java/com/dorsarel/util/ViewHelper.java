/*
 * Mixin of view helpers for the classes that implement it. It offers null-tolerant setters for
 * visibility, selected, enabled and activated state, click-listener binding by view or by id, and
 * a rule that enables a view only while given fields hold valid input. The work is done in static
 * methods that take the helper as first argument, and the default methods forward to them under
 * several names per operation. Some static methods call back into the defaults setViewVisibility
 * and setViewVisibleState, so overriding those in an implementing class changes the group methods
 * as well.
 */
package com.dorsarel.util;

import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorsarel.activity.ContentViewHost;
import com.dorsarel.lib.basex.R;
import com.dorsarel.util4.Logger;
import com.quatator.library.view.SimpleTextWatcher;

public interface ViewHelper {

    /**
     * Null views are ignored, and an unchanged value is not applied again.
     */
    static void setVisibilityIfChanged(ViewHelper h, View view, int visibility) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * false maps to GONE, not INVISIBLE, so the view also gives up its layout space.
     */
    static void setViewVisibleIfTrue(ViewHelper h, View view, boolean visible) {
        h.setViewVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    static void setSelectedIfChanged(ViewHelper h, boolean selected, View view) {
        if (view == null) {
            return;
        }
        if (view.isSelected() == selected) {
            return;
        }
        view.setSelected(selected);
    }

    /**
     * Keeps viewEnable enabled only while every CheckBox in textViews is checked and every other
     * field has at least its minimum text length. For example, with two fields, typing into one
     * while the other is empty leaves viewEnable disabled. Nothing is registered when viewEnable
     * is null or no fields are given.
     */
    static void enableIfTextsValid(ViewHelper h, boolean trim, View viewEnable, TextView... textViews) {
        if (viewEnable == null || textViews == null || textViews.length == 0) {
            return;
        }
        // Validation runs only when a field changes, so viewEnable keeps its current state until
        // the first edit or toggle.
        Runnable doCheck = () -> {
            boolean checked = true;
            for(TextView textView : textViews) {
                // CheckBox is a TextView subclass, so it is tested first and counted only by its
                // checked state.
                if (textView instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) textView;
                    if (!checkBox.isChecked()) {
                        checked = false;
                        break;
                    }
                } else {
                    CharSequence seq = textView.getText();
                    // With trim on, "  a " counts as 1 and "   " as 0, so blank input fails the
                    // default minimum of 1.
                    int length = trim ? seq.toString().trim().length() : seq.length();
                    int minLen = 1;
                    // A tag that is not an Integer throws ClassCastException here. The error is
                    // logged and the minimum stays 1.
                    try {
                        Object min = textView.getTag(R.id.liviViewHelperMinTextLen);
                        if (min != null) {
                            minLen = (Integer) min;
                        }
                    } catch (Exception e) {
                        Logger.logError("tag:liviViewHelperMinTextLen需要是int");
                    }
                    if (length < minLen) {
                        checked = false;
                        break;
                    }
                }
            }
            viewEnable.setEnabled(checked);
        };
        // One listener of each kind is created lazily and shared by all fields.
        // setOnCheckedChangeListener replaces any listener a checkbox already had, while text
        // watchers are added beside existing ones.
        CompoundButton.OnCheckedChangeListener checkListener = null;
        SimpleTextWatcher textWatcher = null;
        for(TextView textView : textViews) {
            if (textView instanceof CheckBox) {
                if (checkListener == null) {
                    checkListener = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            doCheck.run();
                        }
                    };
                }
                CheckBox checkBox = (CheckBox) textView;
                checkBox.setOnCheckedChangeListener(checkListener);
            } else {
                if (textWatcher == null) {
                    textWatcher = new SimpleTextWatcher() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                            doCheck.run();
                        }
                    };
                }
                textView.addTextChangedListener(textWatcher);
            }
        }
    }


    /**
     * Each view goes through h.setViewVisibility, so an override of that default also changes this
     * group call.
     */
    static void setViewsVisible(ViewHelper h, boolean visible, View... views) {
        if (views == null) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        for (View view : views) {
            h.setViewVisibility(view, visibility);
        }
    }

    static void setViewVisibleFlag(ViewHelper h, boolean visible, View view) {
        h.setViewVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Each view goes through setViewVisibleState, which sets the selected state, not visibility.
     */
    static void setViewsSelectedFlag(ViewHelper h, boolean selected, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            h.setViewVisibleState(selected, view);
        }
    }

    static void bindClickListenerToViews(ViewHelper h, View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Elements that are Views get the listener directly. Integers are taken as ids and looked up
     * through host. Any other type is skipped.
     */
    static void bindClickListeners(ViewHelper h, View.OnClickListener listener, ContentViewHost host, Object... views) {
        for (Object view : views) {
            if (view instanceof View) {
                ((View)view).setOnClickListener(listener);
            } else if (view instanceof Integer) {
                host.findViewById((Integer) view).setOnClickListener(listener);
            }
        }
    }

    static void setViewEnabledFlag(ViewHelper h, View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Null entries are skipped by setViewEnabledFlag.
     */
    static void setViewsEnabledFlag(ViewHelper h, boolean enabled, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            setViewEnabledFlag(h, view, enabled);
        }
    }

    static void setViewActivatedFlag(ViewHelper h, boolean activated, View view) {
        if (view != null) {
            view.setActivated(activated);
        }
    }

    // Each helper's methods default to the static helpers above; the screens and dialogs name
    // them in several ways, so every form is listed.

    default void setViewsSelected(boolean selected, View... views) {
        setViewsSelectedFlag(this, selected, views);
    }

    /**
     * Sets visibility, VISIBLE or GONE, from the flag; the selected state is not touched.
     */
    default void setViewSelectedFlag(boolean visible, View view) {
        setViewVisibleFlag(this, visible, view);
    }

    default void setViewVisible(boolean visible, View view) {
        setViewVisibleFlag(this, visible, view);
    }

    default void setEnabledIfTextValid(boolean trim, View viewEnable, TextView... textViews) {
        enableIfTextsValid(this, trim, viewEnable, textViews);
    }

    default void setEnabledWithLabels(boolean trim, View viewEnable, TextView... textViews) {
        enableIfTextsValid(this, trim, viewEnable, textViews);
    }

    default void setGroupEnabled(boolean trim, View viewEnable, TextView... textViews) {
        enableIfTextsValid(this, trim, viewEnable, textViews);
    }

    default void bindClickListenerByIds(View.OnClickListener listener, ContentViewHost host, Object... ids) {
        bindClickListeners(this, listener, host, ids);
    }

    default void bindClickListener(View.OnClickListener listener, ContentViewHost host, Object... ids) {
        bindClickListeners(this, listener, host, ids);
    }

    default void setGuardedClickListener(View.OnClickListener listener, ContentViewHost host, Object... ids) {
        bindClickListeners(this, listener, host, ids);
    }

    /**
     * Also a visibility setter: true gives VISIBLE, false gives GONE.
     */
    default void setViewSelected(View view, boolean visible) {
        setViewVisibleIfTrue(this, view, visible);
    }

    default void setViewSelected(boolean selected, View view) {
        setSelectedIfChanged(this, selected, view);
    }

    /**
     * Sets the selected state, skipping null views and unchanged values.
     */
    default void setViewVisibleState(boolean selected, View view) {
        setSelectedIfChanged(this, selected, view);
    }

    default void setViewsVisibleState(boolean visible, View... views) {
        setViewsVisible(this, visible, views);
    }

    default void setViewsVisible(boolean visible, View... views) {
        setViewsVisible(this, visible, views);
    }

    default void setViewVisibility(View view, int visibility) {
        setVisibilityIfChanged(this, view, visibility);
    }

    default void setClickListeners(View.OnClickListener listener, View... views) {
        bindClickListenerToViews(this, listener, views);
    }

    default void setOnClickListeners(View.OnClickListener listener, View... views) {
        bindClickListenerToViews(this, listener, views);
    }

    default void setViewEnabled(View view, boolean enabled) {
        setViewEnabledFlag(this, view, enabled);
    }

    default void setViewsEnabled(boolean enabled, View... views) {
        setViewsEnabledFlag(this, enabled, views);
    }

    default void setViewActivated(boolean activated, View view) {
        setViewActivatedFlag(this, activated, view);
    }
}

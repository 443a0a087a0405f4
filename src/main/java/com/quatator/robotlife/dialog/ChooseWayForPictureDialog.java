/*
 * Shows a bottom panel for picking a photo source, sliding it in and out with translation
 * animations. show() posts showPanel so the panel slides up from its own height. Camera and album
 * taps pass which = 0 or 1 to listener before hidePanel runs. Back, cancel and close all go
 * through hidePanel, whose animation cancels the dialog when it ends. showAlignHint decides
 * whether the mask is shown and whether the close button works.
 */
package com.quatator.robotlife.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatator.robotlife.R;

public class ChooseWayForPictureDialog extends Dialog implements View.OnClickListener {
    public DialogInterface.OnClickListener listener;
    public View maskView;
    public LinearLayout panelLayout;
    public ObjectAnimator showAnimator, hideAnimator;
    /**
     * Must be set before the first show, because initView reads it once during onCreate.
     */
    public boolean showAlignHint;

    protected ChooseWayForPictureDialog(Context context){
        super(context);
    }

    public final void initView() {
        View launchCamera = findViewById(R.id.n2);
        View chooseFromAlbum = findViewById(R.id.m2);
        View cancelButton = findViewById(R.id.i2);
        TextView alignTxt = findViewById(R.id.Md);
        View closeButton = findViewById(R.id.w6);
        maskView = findViewById(R.id.a6);
        panelLayout = findViewById(R.id.L5);
        // The panel starts invisible so it does not flash at rest before the slide-in moves it
        // off-screen.
        panelLayout.setVisibility(View.INVISIBLE);
        if (showAlignHint) maskView.setVisibility(View.VISIBLE);
        else maskView.setVisibility(View.INVISIBLE);
        alignTxt.setText(Html.fromHtml("对准" + "<font color='#ff9e05'>" + "故障位置" + "</font>" + "拍照"));
        closeButton.setOnClickListener(this);
        // The panel has no branch in onClick, so taps on its background do nothing.
        panelLayout.setOnClickListener(this);
        launchCamera.setOnClickListener(this);
        chooseFromAlbum.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Slides the panel down by its measured height. For example, at a height of 300 px,
     * translationY goes from 0 to 300, and then the dialog is cancelled.
     */
    public final void hidePanel() {
        if (hideAnimator == null) {
            // Built once, so the height measured on first use stays fixed for later hides.
            hideAnimator = ObjectAnimator.ofFloat(panelLayout, View.TRANSLATION_Y, 0F, (float) panelLayout.getMeasuredHeight());
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // cancel() closes the dialog only after the slide-out has finished.
                    cancel();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // The running check stops repeated taps or back presses from restarting the slide-out.
        if (!hideAnimator.isRunning()) {
            // Ending a running slide-in snaps the panel to 0 before the hide starts there.
            if (showAnimator != null && showAnimator.isRunning()) showAnimator.end();
            hideAnimator.start();
        }
    }

    public final void showPanel() {
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(panelLayout, View.TRANSLATION_Y, (float) panelLayout.getMeasuredHeight(), 0F);
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The panel becomes visible only as the slide starts, when it is already
                    // translated below the screen edge.
                    panelLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        showAnimator.start();
    }

    @Override
    public void onBackPressed() {
        // Back animates the panel out instead of dismissing at once.
        hidePanel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.n2) {
            if (listener != null) listener.onClick(this, 0);
            hidePanel();
        } else if (id == R.id.m2) {
            if (listener != null) listener.onClick(this, 1);
            hidePanel();
        } else if (id == R.id.i2) {
            hidePanel();
        } else if (id == R.id.w6 && !showAlignHint) {
            hidePanel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z0);
        initView();
    }

    @Override
    public void show() {
        super.show();
        panelLayout.setVisibility(View.INVISIBLE);
        // Start the slide-in once the panel has been laid out
        panelLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPanel();
            }
        }, 100L);
    }

}

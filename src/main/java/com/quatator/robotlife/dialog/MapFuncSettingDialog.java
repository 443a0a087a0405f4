/*
 * Shows a translucent map menu dialog with two modes: a panel of option buttons plus an edit area,
 * or a list of maps with a confirm button. showWithItems stores the list and callback and shows
 * the window, which runs onCreate to bind the views and build the adapter. It then returns to the
 * option panel, sets the title and enables or disables options from enableState. Tapping the edit
 * area switches to the list and pushes the current items into the adapter, and confirm switches
 * back. Option taps and map selections are reported through CallBack.
 */
package com.quatator.robotlife.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.detail.SelectMapAdapter;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.widget.MediumButton;

import java.util.ArrayList;
import java.util.List;

public class MapFuncSettingDialog extends AlertDialog implements View.OnClickListener {

    /**
     * 是否可以编辑地图
     */
    public boolean enableState;
    public View maskView, panelView;
    public RecyclerView mapList;
    public LinearLayout buttonLayout, editLayout;
    public TextView firstOption, secondOption, thirdOption, fourthOption, titleText;
    public MediumButton confirmButton;

    public ImageView previewView;

    public SelectMapAdapter adapter;

    /**
     * Raw list handed to SelectMapAdapter. setMapItems and showWithItems replace the reference
     * itself.
     */
    public List mapItems = new ArrayList();

    public Context context;
    public CallBack callBack;

    public MapFuncSettingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    public void setMapItems(List mapItems) {
        this.mapItems = mapItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.F0);
        initView();
        setupList();
    }

    /**
     * Built once in onCreate from whatever mapItems held then; later lists reach the adapter only
     * through setMaps in switchMode(true). Map selections are forwarded to callBack, which is read
     * at selection time, so a callback set later still receives them.
     */
    private void setupList(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mapList.setLayoutManager(layoutManager);
        adapter = new SelectMapAdapter(mapItems);
        mapList.setAdapter(adapter);
        adapter.setCallBack(new SelectMapAdapter.CallBack() {
            @Override
            public void onMapSelected(String mapName, boolean success) {
                if (callBack != null){
                    callBack.onMapSelected(mapName, success);
                }
            }
        });
    }

    /**
     * Takes effect only at the next showWithItems that actually shows the window.
     */
    public void setEnableState(boolean enableState) {
        this.enableState = enableState;
    }

    private void initView() {
        mapList = findViewById(R.id.U8);
        firstOption = findViewById(R.id.d0);
        secondOption = findViewById(R.id.O);
        thirdOption = findViewById(R.id.I0);
        fourthOption = findViewById(R.id.N);
        confirmButton = findViewById(R.id.Q);
        maskView = findViewById(R.id.mf);
        panelView = findViewById(R.id.sf);
        previewView = findViewById(R.id.A3);
        buttonLayout = findViewById(R.id.x5);
        editLayout = findViewById(R.id.M5);
        titleText = findViewById(R.id.Wc);
        previewView.setImageResource(ColorUtils.pickResIdByAppType(com.quatator.library.R.mipmap.c, com.quatator.library.R.mipmap.d, com.quatator.library.R.mipmap.e));
        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);
        thirdOption.setOnClickListener(this);
        fourthOption.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        maskView.setOnClickListener(this);
        editLayout.setOnClickListener(this);
    }

    /**
     * Null bitmaps are ignored. previewView is bound in initView, so the dialog must have been
     * created before this call.
     */
    public void setPreviewBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            previewView.setImageBitmap(bitmap);
        }
    }

    /**
     * If the dialog is already showing, only the items and callback are replaced; the mode, title
     * and option states stay as they are.
     */
    public void showWithItems(List mapItems, String titleText, CallBack callBack) {
        this.mapItems = mapItems;
        this.callBack = callBack;
        if (!isShowing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(UIUtils.getColor(com.quatator.library.R.color.k));
            show();
            // switchMode runs after show(), so the views bound in onCreate exist.
            switchMode(false);
            this.titleText.setText(titleText);
            setOptionsEnabled(enableState);
        }
    }

    /**
     * 切换地图添加
     */
    public final void switchMode(boolean isAdd) {
        // Add mode shows the list and confirm button, hides the panel, edit area and button row,
        // and refreshes the adapter with the current items.
        if (isAdd) {
            panelView.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
            mapList.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            if (adapter != null){
                adapter.setMaps(mapItems);
            }
        } else {
            panelView.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
            mapList.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置按钮状态
     */
    public final void setOptionsEnabled(boolean enable) {
        // The first option stays enabled in both cases. Disabled options are dimmed to 30% alpha
        // and the edit area is hidden, so the map list cannot be opened.
        if (enable) {
            secondOption.setEnabled(true);
            secondOption.setAlpha(1.0f);

            thirdOption.setEnabled(true);
            thirdOption.setAlpha(1.0f);

            fourthOption.setEnabled(true);
            fourthOption.setAlpha(1.0f);
            editLayout.setVisibility(View.VISIBLE);
        } else {
            secondOption.setEnabled(false);
            secondOption.setAlpha(0.3f);

            thirdOption.setEnabled(false);
            thirdOption.setAlpha(0.3f);

            fourthOption.setEnabled(false);
            fourthOption.setAlpha(0.3f);
            editLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        if (!ViewUtils.isClickValid(view)) {
            return;
        }
        // Each option tap reports its position 1-4 with isEditMode true, then dismisses. The mask
        // dismisses without any callback.
        if (view.getId() == R.id.M5) {
            switchMode(true);
        } else if (view.getId() == R.id.Q) {
            switchMode(false);
        } else if (view.getId() == R.id.mf) {
            dismiss();
        } else if (view.getId() == R.id.d0) {
            if (callBack != null) {
                callBack.onOptionAction(true, 1);
            }
            dismiss();
        } else if (view.getId() == R.id.O) {
            if (callBack != null) {
                callBack.onOptionAction(true, 2);
            }
            dismiss();
        } else if (view.getId() == R.id.I0) {
            if (callBack != null) {
                callBack.onOptionAction(true, 3);
            }
            dismiss();
        } else if (view.getId() == R.id.N) {
            if (callBack != null) {
                callBack.onOptionAction(true, 4);
            }
            dismiss();
        }
    }

    public interface CallBack {
        void onOptionAction(boolean isEditMode, int type);

        void onMapSelected(String mapName, boolean open);
    }
}

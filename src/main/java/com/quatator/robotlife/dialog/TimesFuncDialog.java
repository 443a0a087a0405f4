/*
 * Shows a translucent full-screen dialog with one of four panels, chosen by an integer type: an
 * hour and minute wheel picker (1), a two-option mode chooser (2), a map list (3), or a
 * four-column grid of date items with x1/x2 buttons (4). Callers use showWithData, which stores
 * every input in fields and then calls show(). onCreate then builds the views from those fields,
 * so the fields must be set before the dialog is first shown. The user's choice goes back through
 * CallBack.onConfirm. Types 1, 3 and 4 report from the confirm button, and type 2 reports when the
 * background view is tapped.
 */
package com.quatator.robotlife.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDateBean;
import com.quatator.robotlife.bean.MapEditInfoBean;
import com.quatator.robotlife.ui.device.setting.ArrayWheelAdapter;
import com.quatator.robotlife.ui.device.timing_task.SelectMapAdapter;
import com.quatator.robotlife.ui.device.timing_task.SuctionFuncAdapter;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TimesFuncDialog extends AlertDialog implements View.OnClickListener {


    public View backgroundView;

    public TextView titleText;
    public RelativeLayout timeLayout;
    public WheelView hourWheel;
    public WheelView minuteWheel;
    /**
     * Two-digit strings such as "07". They seed the wheels and are rewritten by the wheel
     * listeners, so onConfirm for type 1 receives the padded text.
     */
    public String hourView;
    public String minuteView;

    public LinearLayout dateLayout;

    public RecyclerView dateRecycler;
    public RecyclerView mapRecycler;
    public TextView selectedText;

    public Button timesOneButton;
    public Button timesTwoButton;
    public Button cancelButton;
    public Button confirmButton;

    public LinearLayout modeLayout;
    public LinearLayout modeFirstLayout;
    public LinearLayout modeSecondLayout;
    public ImageView modeFirstCheck;
    public ImageView modeSecondCheck;
    /**
     * The selected mode: 0 for the first option and 1 for the second. It is reported only for
     * dialog type 2, when the background is tapped.
     */
    public int mode;

    public LinearLayout buttonLayout;

    public Context mContext;
    public SuctionFuncAdapter suctionFuncAdapter;

    public List dateList = new ArrayList();

    public List maps;

    /**
     * Index of the chosen map row. showWithData seeds it from the first entry flagged as selected,
     * and clickMapItem overwrites it.
     */
    public int selectedMapIndex;

    /**
     * Repeat count chosen with the x1/x2 buttons. setButtonState sets it on every call, even when
     * the value matches neither branch there.
     */
    public int times = 1;

    public SelectMapAdapter selectMapAdapter;

    /**
     * Position of the chosen date item. It stays at its previous value (0 at first) when no item
     * in dateList is flagged "1".
     */
    public int currentSelectedItem;

    /**
     * It stays -1 until showWithData runs. With -1, initView shows none of the four panels and
     * onClick reports nothing.
     */
    public int dialogType = -1;
    public CallBack callBack;


    public TimesFuncDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext = context;
    }

    /**
     * Sets up both cyclic wheels with 24 hour and 60 minute entries, each zero-padded to two
     * digits. The current item comes from Integer.parseInt on the stored strings, so hourView and
     * minuteView must be numeric ("07" parses to 7) or a NumberFormatException is thrown. Each
     * listener turns the picked index back into padded text, for example index 5 becomes "05".
     */
    private void initWheelYear() {
        hourWheel.setDividerColor(UIUtils.getColor(R.color.s0));
        hourWheel.setCyclic(true);
        hourWheel.setTextSize(18);
        hourWheel.setItemsVisibleCount(3);
        hourWheel.setLineSpacingMultiplier(3);
        hourWheel.setCurrentItem(Integer.parseInt(hourView));

        List hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add(String.valueOf(i));
            }
        }
        hourWheel.setAdapter(new ArrayWheelAdapter(hours));
        hourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (index < 10) {
                    hourView = "0" + index;
                } else {
                    hourView = String.valueOf(index);
                }
            }
        });

        minuteWheel.setDividerColor(UIUtils.getColor(R.color.s0));
        minuteWheel.setCyclic(true);
        minuteWheel.setTextSize(18);
        minuteWheel.setItemsVisibleCount(3);
        minuteWheel.setLineSpacingMultiplier(3);
        minuteWheel.setCurrentItem(Integer.parseInt(minuteView));

        List minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add(String.valueOf(i));
            }
        }

        minuteWheel.setAdapter(new ArrayWheelAdapter(minutes));
        minuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (index < 10) {
                    minuteView = "0" + index;
                } else {
                    minuteView = String.valueOf(index);
                }
            }
        });
    }

    /**
     * Swaps the check marks so that exactly one of the two is visible, and records the choice.
     * Nothing is reported until the background is tapped.
     */
    private void selectFirstMode(View view) {
        modeFirstCheck.setVisibility(View.VISIBLE);
        modeSecondCheck.setVisibility(View.GONE);
        mode = 0;
    }

    private void selectSecondMode(View view) {
        modeFirstCheck.setVisibility(View.GONE);
        modeSecondCheck.setVisibility(View.VISIBLE);
        mode = 1;
    }

    private void selectTimesOne(View view) {
        setButtonState(1);
    }

    private void selectTimesTwo(View view) {
        setButtonState(2);
    }

    /**
     * Finds the views and tints the check icons, the selected-date text and the confirm button by
     * app type. It then reveals only the panel for dialogType. Type 2 hides the button row, so the
     * mode panel can only be confirmed through the background tap handled in onClick. The x2
     * button is hidden here for every type.
     */
    private void initView() {
        backgroundView = findViewById(R.id.mf);
        titleText = (TextView) findViewById(R.id.Ja);
        timeLayout = (RelativeLayout) findViewById(R.id.c9);
        hourWheel = (WheelView) findViewById(R.id.Of);
        minuteWheel = (WheelView) findViewById(R.id.Sf);

        dateLayout = (LinearLayout) findViewById(R.id.I6);
        dateRecycler = (RecyclerView) findViewById(R.id.v9);
        mapRecycler = (RecyclerView) findViewById(R.id.u9);
        selectedText = (TextView) findViewById(R.id.pe);


        timesOneButton = (Button) findViewById(R.id.L);
        timesTwoButton = (Button) findViewById(R.id.M);
        cancelButton = (Button) findViewById(R.id.I);
        confirmButton = (Button) findViewById(R.id.Q);

        modeLayout = (LinearLayout) findViewById(R.id.O4);
        modeFirstLayout = (LinearLayout) findViewById(R.id.M4);
        modeSecondLayout = (LinearLayout) findViewById(R.id.N4);
        modeFirstCheck = (ImageView) findViewById(R.id.J2);
        modeSecondCheck = (ImageView) findViewById(R.id.K2);

        buttonLayout = (LinearLayout) findViewById(R.id.r6);

        modeFirstCheck.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.V2, R.mipmap.W2, R.mipmap.X2));
        modeSecondCheck.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.V2, R.mipmap.W2, R.mipmap.X2));
        selectedText.setTextColor(ColorUtils.pickColorByAppType(UIUtils.getColor(com.quatator.library.R.color.c),
                UIUtils.getColor(com.quatator.library.R.color.d), UIUtils.getColor(com.quatator.library.R.color.e)));
        confirmButton.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.N, R.drawable.O, R.drawable.P));

        backgroundView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        timesTwoButton.setVisibility(View.GONE);
        if (dialogType == 1) {
            titleText.setText(getContext().getString(R.string.u9));
            timeLayout.setVisibility(View.VISIBLE);
            initWheelYear();
        } else if (dialogType == 2) {
            titleText.setText(getContext().getString(R.string.J9));
            if (mode == 0) {
                modeFirstCheck.setVisibility(View.VISIBLE);
                modeSecondCheck.setVisibility(View.GONE);
            } else if (mode == 1) {
                modeFirstCheck.setVisibility(View.GONE);
                modeSecondCheck.setVisibility(View.VISIBLE);
            }
            modeLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        } else if (dialogType == 3) {
            titleText.setText(getContext().getString(R.string.a9));
            mapRecycler.setVisibility(View.VISIBLE);
            initMapList();
        } else if (dialogType == 4) {
            titleText.setText(getContext().getString(R.string.u2));
            dateLayout.setVisibility(View.VISIBLE);
            timesOneButton.setText(String.format(UIUtils.getStringRes(R.string.Q9), "x1"));
            timesTwoButton.setText(String.format(UIUtils.getStringRes(R.string.Q9), "x2"));
            setButtonState(times);
            selectDate();
            // Picks the first date whose isSelect is the string "1" as the initial selection and
            // shows its description. Later matches are ignored because of the break.
            for (int i = 0; i < dateList.size(); i++) {
                if ("1".equals(((DeviceDateBean) dateList.get(i)).getIsSelect())) {
                    currentSelectedItem = i;
                    selectedText.setText(((DeviceDateBean) dateList.get(i)).getDateDesc());
                    break;
                }
            }
        }

        // The mode and times listeners are attached for every type. This does no harm because
        // their layouts stay hidden outside types 2 and 4.
        modeFirstLayout.setOnClickListener(view -> selectFirstMode(view));
        modeSecondLayout.setOnClickListener(view -> selectSecondMode(view));
        timesOneButton.setOnClickListener(view -> selectTimesOne(view));
        timesTwoButton.setOnClickListener(view -> selectTimesTwo(view));
    }

    /**
     * Builds a vertical list over maps. Only the clicked position is kept; the name passed by the
     * adapter is discarded.
     */
    public final void initMapList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mapRecycler.setLayoutManager(linearLayoutManager);
        selectMapAdapter = new SelectMapAdapter(maps);
        mapRecycler.setAdapter(selectMapAdapter);
        selectMapAdapter.setCallBack((name, pos) -> {
            clickMapItem(name, pos);
        });
    }

    /**
     * Lays dateList out as a 4-column vertical staggered grid with dp-based spacing. A tap updates
     * the label and currentSelectedItem, and that value is sent on confirm.
     */
    public final void selectDate() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        dateRecycler.setLayoutManager(layoutManager);
        suctionFuncAdapter = new SuctionFuncAdapter(dateList);
        SpaceItemDecoration decoration = new SpaceItemDecoration(4, UIUtils.dpToPx(10), UIUtils.dpToPx(25));
        dateRecycler.addItemDecoration(decoration);
        dateRecycler.setAdapter(suctionFuncAdapter);
        suctionFuncAdapter.setCallBack(new SuctionFuncAdapter.CallBack() {
            @Override
            public void onItemSelected(int position, String realName, String selectName) {
                selectedText.setText(realName);
                currentSelectedItem = position;
            }
        });
    }

    public final void clickMapItem(String name, int pos) {
        selectedMapIndex = pos;
    }

    /**
     * Must be called before the first show, because onCreate reads these fields to decide the
     * panel and to seed the wheels and lists. The window flag and status-bar colour are applied
     * before show() so that the first frame already uses them. If the dialog is already showing,
     * the fields are updated but nothing is redrawn.
     */
    public void showWithData(int type, String hour, String minute, int mode, List dateList, int times, List mapList, CallBack callBack) {
        this.callBack = callBack;
        this.dialogType = type;
        this.hourView = hour;
        this.minuteView = minute;
        this.mode = mode;
        this.times = times;
        this.maps = mapList;
        this.dateList = dateList;
        // Remember which map is currently marked as selected
        if (mapList != null && mapList.size() > 0) {
            for (int i = 0; i < mapList.size(); i++) {
                if (((MapEditInfoBean) mapList.get(i)).isSelect()) {
                    selectedMapIndex = i;
                    break;
                }
            }
        }
        if (!isShowing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(UIUtils.getColor(com.quatator.library.R.color.k));
            show();
        }
    }

    /**
     * Clicks that ViewUtils.isValidClick rejects are ignored. The confirm button dismisses even
     * without a callback. Cancel only dismisses. A background tap acts only for type 2, where it
     * reports and dismisses; for other types it does nothing.
     */
    @Override
    public void onClick(View view) {
        if (ViewUtils.isValidClick(view)) {
            if (view.getId() == R.id.Q) {
                if (callBack != null) {
                    if (dialogType == 1) {
                        // Arguments are positional: the fourth carries mode, the fifth the map
                        // index, the sixth the date index and the seventh times. Slots not used by
                        // a type are -1 or null.
                        callBack.onConfirm(dialogType, hourView, minuteView, -1, -1, -1, -1);
                    } else if (dialogType == 3) {
                        callBack.onConfirm(dialogType, null, null, -1, selectedMapIndex, -1, -1);
                    } else if (dialogType == 4) {
                        callBack.onConfirm(dialogType, null, null, -1, -1, currentSelectedItem, times);
                    }

                }
                dismiss();
            } else if (view.getId() == R.id.I) {
                dismiss();
            } else if (view.getId() == R.id.mf) {
                if (callBack != null) {
                    if (dialogType == 2) {
                        callBack.onConfirm(dialogType, null, null, mode, -1, -1, -1);
                        dismiss();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.O0);
        initView();
    }


    /**
     * Gives the highlighted style to the button for the chosen count and the plain style to the
     * other. For example, 2 turns x2 highlighted and x1 plain. A value other than 1 or 2 leaves
     * both buttons as they were but is still stored in times.
     */
    public final void setButtonState(int selectedTimes) {
        if (selectedTimes == 2) {
            timesOneButton.setTextColor(UIUtils.getColor(com.quatator.library.R.color.h));
            timesTwoButton.setTextColor(UIUtils.getColor(R.color.t0));
            timesOneButton.setBackgroundResource(R.drawable.G);
            timesTwoButton.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.N, R.drawable.O, R.drawable.P));
        } else if (selectedTimes == 1) {
            timesOneButton.setTextColor(UIUtils.getColor(R.color.t0));
            timesTwoButton.setTextColor(UIUtils.getColor(com.quatator.library.R.color.h));
            timesOneButton.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.N, R.drawable.O, R.drawable.P));
            timesTwoButton.setBackgroundResource(R.drawable.G);
        }
        times = selectedTimes;
    }

    /**
     * The parameter names do not match what onClick passes. Read the values by position as
     * described at the type-1 call.
     */
    public interface CallBack {
        void onConfirm(int type, String hour, String minute, int state, int map, int filter, int mode);
    }
}

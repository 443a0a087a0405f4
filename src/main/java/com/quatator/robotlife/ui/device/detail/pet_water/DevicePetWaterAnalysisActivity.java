package com.quatator.robotlife.ui.device.detail.pet_water;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.coorchice.library.SuperTextView;
import com.quatator.library.EventBusBean;
import com.quatator.library.R;
import com.quatator.library.base.BaseRxActivity;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.bean.PetWaterAnalysis;
import com.quatator.robotlife.databinding.ActivityRobotPetWaterAnalysisBinding;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.DateUtil;
import com.quatator.robotlife.uitils.TimeUtils;
import com.quatator.robotlife.uitils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevicePetWaterAnalysisActivity extends BaseRxActivity<DevicePetWaterAnalysisViewModel, ActivityRobotPetWaterAnalysisBinding> implements View.OnClickListener {

    public String deviceId;
    public String thirdDeviceId;
    // 0 = day, 1 = week, 2 = month
    public int rangeType;
    /**
     * Each range keeps its own anchor date, so switching tabs returns to the period last viewed in
     * that range.
     */
    public Date dayDate = new Date();
    public Date weekDate = new Date();
    public Date monthDate = new Date();

    /**
     * The extra keys must match those read in initData.
     */
    public static void start(Context context, String str, String str2, int i) {
        Intent intent = new Intent(context, DevicePetWaterAnalysisActivity.class);
        intent.putExtra("dev_id", str);
        intent.putExtra("robot_type", i);
        intent.putExtra("third_device_id", str2);
        context.startActivity(intent);
    }

    /**
     * Moves the date to the last day of its month and keeps the time of day.
     */
    public final Date getMonthEnd(Date date) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        instance.set(5, instance.getActualMaximum(5));
        return instance.getTime();
    }

    /**
     * Returns the month's length, 28 to 31.
     */
    public final int getDaysInMonth(Date date) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        return instance.getActualMaximum(5);
    }

    @Override
    public ActivityRobotPetWaterAnalysisBinding createBinding(LayoutInflater layoutInflater) {
        return ActivityRobotPetWaterAnalysisBinding.inflate(layoutInflater);
    }

    public final void onDayData(List<PetWaterAnalysis.Item> list) {
        showChart(list, 0);
    }

    public final void onWeekData(List<PetWaterAnalysis.Item> list) {
        showChart(list, 1);
    }

    public final void onMonthData(List<PetWaterAnalysis.Item> list) {
        showChart(list, 2);
    }

    /**
     * All six current and previous callbacks ignore their list. updateSummary reads the stored
     * LiveData values.
     */
    public final void onCurrentDayData(List<PetWaterAnalysis.Item> list) {
        updateSummary();
    }

    public final void onCurrentWeekData(List<PetWaterAnalysis.Item> list) {
        updateSummary();
    }

    public final void onCurrentMonthData(List<PetWaterAnalysis.Item> list) {
        updateSummary();
    }

    public final void onPreviousDayData(List<PetWaterAnalysis.Item> list) {
        updateSummary();
    }

    public final void onPreviousWeekData(List<PetWaterAnalysis.Item> list) {
        updateSummary();
    }

    public final void onPreviousMonthData(List<PetWaterAnalysis.Item> list) {
        updateSummary();
    }

    public final void onTabClick(View view) {
        // The tab is selected before the load starts, and loadData sets rangeType before
        // updateSummary reads it. Reordering these calls would make the summary use the old range.
        selectTab((Integer) view.getTag());
        loadData((Integer) view.getTag());
        updateSummary();
    }

    public final void scrollChartToEnd() {
        ((ActivityRobotPetWaterAnalysisBinding) binding).chartScroll
                .scrollTo(((ActivityRobotPetWaterAnalysisBinding) binding).barChart.getWidth(), 0);
    }

    public final void selectTab(int index) {
        SuperTextView[] tabs = new SuperTextView[]{
                ((ActivityRobotPetWaterAnalysisBinding) binding).tabDay,
                ((ActivityRobotPetWaterAnalysisBinding) binding).tabWeek,
                ((ActivityRobotPetWaterAnalysisBinding) binding).tabMonth,
                ((ActivityRobotPetWaterAnalysisBinding) binding).tabYear
        };
        for (int i2 = 0; i2 < 4; i2++) {
            tabs[i2].setSolid(i2 == index ? ColorUtils.resolveColorByAppType(this, R.color.brand_color_primary, R.color.brand_color_secondary, R.color.brand_color_tertiary) : -1);
            // -1 is Color.WHITE, so the selected tab's text is white and the other tabs are grey.
            tabs[i2].setTextColor(i2 == index ? -1 : ColorUtils.getContextColor(getActivity(), R.color.text_color_unselected));
            // The tag holds the tab index as an Integer because onTabClick casts getTag() back to
            // Integer.
            tabs[i2].setTag(Integer.valueOf(i2));
            tabs[i2].setOnClickListener(view -> onTabClick(view));
        }
    }

    public final void loadData(int i) {
        ((ActivityRobotPetWaterAnalysisBinding) binding).loadingLayout.showLoading();
        // rangeType is set here, before the request, so updateSummary and the prev/next buttons
        // act on the new range even before data arrives.
        this.rangeType = i;
        if (i == 0) {
            ((DevicePetWaterAnalysisViewModel) this.viewModel).load(this.thirdDeviceId, this.dayDate, 1, 0);
            ((ActivityRobotPetWaterAnalysisBinding) binding).dateText.setText(TimeUtils.formatDate(this.dayDate.getTime(), "yyyy M.d"));
        } else if (i == 1) {
            ((DevicePetWaterAnalysisViewModel) this.viewModel).load(this.thirdDeviceId, this.weekDate, 7, 1);
            Date weekStart = DateUtil.getWeekDate(this.weekDate, 1, 0, 1);
            Date weekEnd = DateUtil.getWeekDate(this.weekDate, 1, 1, 1);
            ((ActivityRobotPetWaterAnalysisBinding) binding).dateText.setText(TimeUtils.formatDate(weekStart.getTime(), "yyyy M.d") + "-" + TimeUtils.formatDate(weekEnd.getTime(), "M.d"));
        } else if (i == 2) {
            ((DevicePetWaterAnalysisViewModel) this.viewModel).load(this.thirdDeviceId, getMonthEnd(this.monthDate), getDaysInMonth(this.monthDate), 2);
            ((ActivityRobotPetWaterAnalysisBinding) binding).dateText.setText(TimeUtils.formatDate(this.monthDate.getTime(), "yyyy M.d") + "-" + TimeUtils.formatDate(getMonthEnd(this.monthDate).getTime(), "M.d"));
        }
    }

    public final void showPrevious() {
        Calendar instance = Calendar.getInstance();
        if (this.rangeType == 0) {
            instance.setTime(this.dayDate);
            // 5 is Calendar.DAY_OF_MONTH. The day range moves one calendar day.
            instance.add(5, -1);
            this.dayDate = instance.getTime();
            loadData(this.rangeType);
        } else if (this.rangeType == 1) {
            instance.setTime(this.weekDate);
            // Steps one day back from weekDate, then snaps to a week boundary. The snap uses the
            // same getWeekDate(..., 1, 1, 1) call that loadData uses for the end of the label.
            instance.add(5, -1);
            this.weekDate = instance.getTime();
            LogUtil.logError(DateUtil.getWeekRange(1, this.weekDate));
            LogUtil.logError(DateUtil.getWeekRangeAlt(1, this.weekDate));
            LogUtil.logError("---load1:" + TimeUtils.formatChineseDate(this.weekDate.getTime()));
            this.weekDate = DateUtil.getWeekDate(this.weekDate, 1, 1, 1);
            LogUtil.logError("---load2:" + TimeUtils.formatChineseDate(this.weekDate.getTime()));
            loadData(this.rangeType);
        } else if (this.rangeType == 2) {
            instance.setTime(this.monthDate);
            // 2 is Calendar.MONTH.
            instance.add(2, -1);
            // monthDate is kept on day 1, so moving it by a whole month never clamps. From day 31,
            // Calendar would land on the last day of a shorter month and keep the new day
            // afterwards.
            this.monthDate = instance.getTime();
            LogUtil.logError("---load1:" + TimeUtils.formatChineseDate(this.monthDate.getTime()));
            loadData(this.rangeType);
        }
    }

    public final void showNext() {
        Calendar instance = Calendar.getInstance();
        if (this.rangeType == 0) {
            instance.setTime(this.dayDate);
            instance.add(5, 1);
            this.dayDate = instance.getTime();
            loadData(this.rangeType);
        } else if (this.rangeType == 1) {
            LogUtil.logError(DateUtil.getWeekRange(1, this.weekDate));
            LogUtil.logError(DateUtil.getWeekRangeAlt(1, this.weekDate));
            instance.setTime(this.weekDate);
            instance.add(5, 1);
            // The last argument here is 0, unlike the 1 used when stepping back. That matches how
            // initView first sets weekDate.
            this.weekDate = DateUtil.getWeekDate(instance.getTime(), 1, 1, 0);
            loadData(this.rangeType);
        } else if (this.rangeType == 2) {
            instance.setTime(this.monthDate);
            instance.add(2, 1);
            this.monthDate = instance.getTime();
            LogUtil.logError("---load1:" + TimeUtils.formatChineseDate(this.monthDate.getTime()));
            loadData(this.rangeType);
        }
    }

    public final void showChart(List<PetWaterAnalysis.Item> list, int i) {
        ((ActivityRobotPetWaterAnalysisBinding) binding).loadingLayout.hideLoading();
        ArrayList<String> arrayList = new ArrayList<>();
        ArrayList<Integer> arrayList2 = new ArrayList<>();
        // i2 is the divisor for the average. For the day range it is the number of items.
        int i2;
        if (i == 0) {
            i2 = list.size();
        } else if (i == 1) {
            Date weekStart = DateUtil.getWeekDate(this.weekDate, 1, 0, 1);
            i2 = 7;
            if (DateUtil.isSameWeek(weekStart)) {
                Calendar day = Calendar.getInstance();
                day.setTime(weekStart);
                i2 = 1;
                while (i2 < 7 && !DateUtil.isSameDay(day.getTime())) {
                    day.add(5, 1);
                    i2++;
                }
            }
        } else if (i == 2) {
            i2 = DateUtil.isSameMonth(this.monthDate) ? Calendar.getInstance().get(5) : getDaysInMonth(this.monthDate);
        } else {
            i2 = 100;
        }
        float f = 0.0f;
        int i3 = 0;
        // Every item becomes one bar, its text becomes the bottom label, and its number adds to
        // the total and the maximum.
        for (PetWaterAnalysis.Item item : list) {
            arrayList.add(item.getText());
            arrayList2.add(Integer.valueOf(item.getNumber()));
            f += (float) item.getNumber();
            i3 = Math.max(item.getNumber(), i3);
        }
        LogUtil.logError("----max=" + i3 + "---count=" + f);
        // Rounds the average to two decimals, e.g. a total of 1000 over 3 gives 333.33.
        float round = Math.round(f / i2 * 100.0f) / 100.0f;
        // default chart ceiling for the range; negative load types fetch the previous period for comparison
        int baseMax;
        if (i == 0) {
            if (DateUtil.isSameDay(this.dayDate)) {
                ((ActivityRobotPetWaterAnalysisBinding) binding).nextButton.setVisibility(4);
                // The current-period list is stored only while it is still null, so the first list
                // that arrives fixes the summary's "current" total. Storing it also triggers that
                // LiveData's observer, which calls updateSummary.
                if (((DevicePetWaterAnalysisViewModel) this.viewModel).currentDayData.getValue() == null) {
                    ((DevicePetWaterAnalysisViewModel) this.viewModel).currentDayData.setValue(list);
                }
                Calendar instance = Calendar.getInstance();
                instance.setTime(this.dayDate);
                instance.add(5, -1);
                Date time = instance.getTime();
                ((DevicePetWaterAnalysisViewModel) this.viewModel).load(this.thirdDeviceId, time, 1, -1);
                // 0 is View.VISIBLE. The scroll is posted so it runs after layout, once
                // barChart.getWidth() reflects the new data.
                if (((ActivityRobotPetWaterAnalysisBinding) binding).chartScroll.getVisibility() == 0) {
                    ((ActivityRobotPetWaterAnalysisBinding) binding).chartScroll.post(() -> scrollChartToEnd());
                }
            } else {
                ((ActivityRobotPetWaterAnalysisBinding) binding).nextButton.setVisibility(0);
            }
            ((ActivityRobotPetWaterAnalysisBinding) binding).barChart.setShowBottomTextNum(3);
            ((ActivityRobotPetWaterAnalysisBinding) binding).compactChart.setShowBottomTextNum(3);
            baseMax = 105;
        } else if (i == 1) {
            if (DateUtil.isSameWeek(DateUtil.getWeekDate(this.weekDate, 1, 0, 1))) {
                ((ActivityRobotPetWaterAnalysisBinding) binding).nextButton.setVisibility(4);
                if (((DevicePetWaterAnalysisViewModel) this.viewModel).currentWeekData.getValue() == null) {
                    ((DevicePetWaterAnalysisViewModel) this.viewModel).currentWeekData.setValue(list);
                }
                Calendar instance = Calendar.getInstance();
                instance.setTime(this.weekDate);
                instance.add(5, -1);
                Date date = DateUtil.getWeekDate(instance.getTime(), 1, 1, 1);
                ((DevicePetWaterAnalysisViewModel) this.viewModel).load(this.thirdDeviceId, date, 7, -2);
            } else {
                ((ActivityRobotPetWaterAnalysisBinding) binding).nextButton.setVisibility(0);
            }
            ((ActivityRobotPetWaterAnalysisBinding) binding).barChart.setShowBottomTextNum(2);
            ((ActivityRobotPetWaterAnalysisBinding) binding).compactChart.setShowBottomTextNum(2);
            baseMax = 735;
        } else if (i == 2) {
            if (DateUtil.isSameMonth(this.monthDate)) {
                ((ActivityRobotPetWaterAnalysisBinding) binding).nextButton.setVisibility(4);
                if (((DevicePetWaterAnalysisViewModel) this.viewModel).currentMonthData.getValue() == null) {
                    ((DevicePetWaterAnalysisViewModel) this.viewModel).currentMonthData.setValue(list);
                }
                Calendar instance = Calendar.getInstance();
                instance.setTime(this.monthDate);
                instance.add(2, -1);
                Date time = instance.getTime();
                ((DevicePetWaterAnalysisViewModel) this.viewModel).load(this.thirdDeviceId, getMonthEnd(time), getDaysInMonth(time), -3);
            } else {
                ((ActivityRobotPetWaterAnalysisBinding) binding).nextButton.setVisibility(0);
            }
            ((ActivityRobotPetWaterAnalysisBinding) binding).barChart.setShowBottomTextNum(5);
            ((ActivityRobotPetWaterAnalysisBinding) binding).compactChart.setShowBottomTextNum(5);
            // 105 * 31 = 3255, the day base stretched over the longest month. The week base of 735
            // is 105 * 7, and the year base of 39060 is 3255 * 12.
            baseMax = 3255;
        } else if (i == 3) {
            baseMax = 39060;
        } else {
            baseMax = 0;
        }
        // The chart ceiling is twice the range's base ceiling until the largest bar reaches that
        // base, then the largest bar plus a third. For the day range with a base of 105, a largest
        // bar of 80 gives 210 and a largest bar of 300 gives 400.
        int i5 = i3 < baseMax ? baseMax * 2 : i3 + (i3 / 3);
        ((ActivityRobotPetWaterAnalysisBinding) binding).averageText.setText(UIUtils.getStringRes(com.quatator.robotlife.R.string.average_intake) + ":" + round + "ml");
        ((ActivityRobotPetWaterAnalysisBinding) binding).barChart.setAverage(round);
        ((ActivityRobotPetWaterAnalysisBinding) binding).barChart.setShowBarDg(false);
        ((ActivityRobotPetWaterAnalysisBinding) binding).barChart.setShowAvgLine(true);
        ((ActivityRobotPetWaterAnalysisBinding) binding).barChart.setEndText("ml");
        ((ActivityRobotPetWaterAnalysisBinding) binding).barChart.setBottomTextList(arrayList);
        ((ActivityRobotPetWaterAnalysisBinding) binding).barChart.setData(arrayList2, i5);
        ((ActivityRobotPetWaterAnalysisBinding) binding).compactChart.setAverage(round);
        ((ActivityRobotPetWaterAnalysisBinding) binding).compactChart.setShowBarDg(false);
        ((ActivityRobotPetWaterAnalysisBinding) binding).compactChart.setShowAvgLine(true);
        ((ActivityRobotPetWaterAnalysisBinding) binding).compactChart.setEndText("ml");
        ((ActivityRobotPetWaterAnalysisBinding) binding).compactChart.setBottomTextList(arrayList);
        ((ActivityRobotPetWaterAnalysisBinding) binding).compactChart.setData(arrayList2, i5);
    }

    /**
     * Fills the summary from the cached current and previous lists only, not from the list just
     * charted. Nothing changes while a value is still null.
     */
    public final void updateSummary() {
        int i = 0;
        if (this.rangeType == 0) {
            List<PetWaterAnalysis.Item> value = ((DevicePetWaterAnalysisViewModel) this.viewModel).currentDayData.getValue();
            if (value != null) {
                int i2 = 0;
                for (PetWaterAnalysis.Item item : value) {
                    i2 += item.getNumber();
                }
                ((ActivityRobotPetWaterAnalysisBinding) binding).currentTotalText.setText(i2 + "ml");
            }
            List<PetWaterAnalysis.Item> value2 = ((DevicePetWaterAnalysisViewModel) this.viewModel).unknownListLiveData.getValue();
            if (value2 != null) {
                for (PetWaterAnalysis.Item item : value2) {
                    i += item.getNumber();
                }
                ((ActivityRobotPetWaterAnalysisBinding) binding).previousTotalText.setText(i + "ml");
                ((ActivityRobotPetWaterAnalysisBinding) binding).summaryTitleText.setText(com.quatator.robotlife.R.string.day_summary_title);
                ((ActivityRobotPetWaterAnalysisBinding) binding).currentLabelText.setText(com.quatator.robotlife.R.string.day_current_label);
                ((ActivityRobotPetWaterAnalysisBinding) binding).previousLabelText.setText(com.quatator.robotlife.R.string.day_previous_label);
            }
        } else if (this.rangeType == 1) {
            List<PetWaterAnalysis.Item> value3 = ((DevicePetWaterAnalysisViewModel) this.viewModel).currentWeekData.getValue();
            if (value3 != null) {
                int i2 = 0;
                for (PetWaterAnalysis.Item item : value3) {
                    i2 += item.getNumber();
                }
                ((ActivityRobotPetWaterAnalysisBinding) binding).currentTotalText.setText(i2 + "ml");
                ((ActivityRobotPetWaterAnalysisBinding) binding).summaryTitleText.setText(com.quatator.robotlife.R.string.week_summary_title);
                ((ActivityRobotPetWaterAnalysisBinding) binding).currentLabelText.setText(com.quatator.robotlife.R.string.week_current_label);
                ((ActivityRobotPetWaterAnalysisBinding) binding).previousLabelText.setText(com.quatator.robotlife.R.string.week_previous_label);
            }
            List<PetWaterAnalysis.Item> list = ((DevicePetWaterAnalysisViewModel) this.viewModel).dailyListLiveData.getValue();
            if (list != null) {
                for (PetWaterAnalysis.Item item : list) {
                    i += item.getNumber();
                }
                ((ActivityRobotPetWaterAnalysisBinding) binding).previousTotalText.setText((i / list.size()) + "ml");
            }
        } else if (this.rangeType == 2) {
            List<PetWaterAnalysis.Item> list2 = ((DevicePetWaterAnalysisViewModel) this.viewModel).currentMonthData.getValue();
            if (list2 != null) {
                int i2 = 0;
                for (PetWaterAnalysis.Item item : list2) {
                    i2 += item.getNumber();
                }
                ((ActivityRobotPetWaterAnalysisBinding) binding).currentTotalText.setText(i2 + "ml");
            }
            List<PetWaterAnalysis.Item> value4 = ((DevicePetWaterAnalysisViewModel) this.viewModel).totalListLiveData.getValue();
            if (value4 != null) {
                for (PetWaterAnalysis.Item item : value4) {
                    i += item.getNumber();
                }
                ((ActivityRobotPetWaterAnalysisBinding) binding).previousTotalText.setText((i / value4.size()) + "ml");
                ((ActivityRobotPetWaterAnalysisBinding) binding).summaryTitleText.setText(com.quatator.robotlife.R.string.month_summary_title);
                ((ActivityRobotPetWaterAnalysisBinding) binding).currentLabelText.setText(com.quatator.robotlife.R.string.month_current_label);
                ((ActivityRobotPetWaterAnalysisBinding) binding).previousLabelText.setText(com.quatator.robotlife.R.string.month_previous_label);
            }
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        this.deviceId = intent.getStringExtra("dev_id");
        this.thirdDeviceId = intent.getStringExtra("third_device_id");
    }

    @Override
    public void initView() {
        useEventBus();
        LogUtil.logError(DateUtil.getWeekRange(1, new Date()));
        LogUtil.logError(DateUtil.getWeekRangeAlt(1, new Date()));
        // Both range anchors are set before selectTab and loadData read them, so the first request
        // already uses them.
        this.weekDate = DateUtil.getWeekDate(new Date(), 1, 1, 0);
        Calendar instance = Calendar.getInstance();
        instance.setTime(this.monthDate);
        // Puts monthDate on day 1 before the first load. showPrevious and showNext rely on this,
        // and the month label starts from this day.
        instance.set(5, 1);
        this.monthDate = instance.getTime();
        selectTab(this.rangeType);
        loadData(this.rangeType);
        ((ActivityRobotPetWaterAnalysisBinding) binding).previousButton.setOnClickListener(this);
        ((ActivityRobotPetWaterAnalysisBinding) binding).nextButton.setOnClickListener(this);
        ((ActivityRobotPetWaterAnalysisBinding) binding).dateText.setOnClickListener(this);
        ((ActivityRobotPetWaterAnalysisBinding) binding).currentLabelText.setStrokeColor(ColorUtils.resolveColorByAppType(this, R.color.brand_color_primary, R.color.brand_color_secondary, R.color.brand_color_tertiary));
        ((ActivityRobotPetWaterAnalysisBinding) binding).previousLabelText.setStrokeColor(ColorUtils.resolveColorByAppType(this, R.color.brand_color_primary, R.color.brand_color_secondary, R.color.brand_color_tertiary));
        ((ActivityRobotPetWaterAnalysisBinding) binding).barChart.setSELECT_GROUND_COLOR(ColorUtils.resolveColorByAppType(this, R.color.brand_color_primary, R.color.brand_color_secondary, R.color.brand_color_tertiary));
        ((ActivityRobotPetWaterAnalysisBinding) binding).compactChart.setSELECT_GROUND_COLOR(ColorUtils.resolveColorByAppType(this, R.color.brand_color_primary, R.color.brand_color_secondary, R.color.brand_color_tertiary));
    }

    @Override
    public String getStatusBarColor() {
        return "#F3F4F8";
    }

    @Override
    public Class getViewModelClass() {
        return DevicePetWaterAnalysisViewModel.class;
    }

    @Override
    public View getStatusBarView() {
        return ((ActivityRobotPetWaterAnalysisBinding) binding).statusBarView;
    }

    @Override
    public void initListeners() {
        ((DevicePetWaterAnalysisViewModel) this.viewModel).rawListLiveData.observe(this, list -> onDayData(list));
        ((DevicePetWaterAnalysisViewModel) this.viewModel).weekListLiveData.observe(this, list -> onWeekData(list));
        ((DevicePetWaterAnalysisViewModel) this.viewModel).monthListLiveData.observe(this, list -> onMonthData(list));
        ((DevicePetWaterAnalysisViewModel) this.viewModel).currentDayData.observe(this, list -> onCurrentDayData(list));
        ((DevicePetWaterAnalysisViewModel) this.viewModel).currentWeekData.observe(this, list -> onCurrentWeekData(list));
        ((DevicePetWaterAnalysisViewModel) this.viewModel).currentMonthData.observe(this, list -> onCurrentMonthData(list));
        ((DevicePetWaterAnalysisViewModel) this.viewModel).unknownListLiveData.observe(this, list -> onPreviousDayData(list));
        ((DevicePetWaterAnalysisViewModel) this.viewModel).dailyListLiveData.observe(this, list -> onPreviousWeekData(list));
        ((DevicePetWaterAnalysisViewModel) this.viewModel).totalListLiveData.observe(this, list -> onPreviousMonthData(list));
    }

    @Override
    public void onClick(View view) {
        // Taps that come too quickly after the last one are ignored, so fast repeated taps do not
        // queue several loads.
        if (ViewUtils.isNotFastClick(view)) {
            if (view.getId() == com.quatator.robotlife.R.id.btn_previous) {
                showPrevious();
            } else if (view.getId() == com.quatator.robotlife.R.id.btn_next) {
                showNext();
            } else if (view.getId() == com.quatator.robotlife.R.id.tv_date) {
                // Tapping the date swaps the scrolling chart and the compact chart. 8 is
                // View.GONE, so only one of them takes space.
                if (((ActivityRobotPetWaterAnalysisBinding) binding).chartScroll.getVisibility() == 0) {
                    ((ActivityRobotPetWaterAnalysisBinding) binding).chartScroll.setVisibility(8);
                    ((ActivityRobotPetWaterAnalysisBinding) binding).compactChart.setVisibility(0);
                    ((ActivityRobotPetWaterAnalysisBinding) binding).compactChart.requestLayout();
                } else {
                    ((ActivityRobotPetWaterAnalysisBinding) binding).compactChart.setVisibility(8);
                    ((ActivityRobotPetWaterAnalysisBinding) binding).chartScroll.setVisibility(0);
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean) {
        String name = eventBusBean.getName();
        // Only this event name is handled. It stops the spinner that loadData started and shows
        // the message.
        if (name.equals("pet_water_errorMessage")) {
            ((ActivityRobotPetWaterAnalysisBinding) binding).loadingLayout.hideLoading();
            ToastUtils.showToast(eventBusBean.getValue());
        }
    }
}

/*
 * Shows a device's pet water intake as bar charts for a day, a week or a month, with an average
 * line and a current-versus-previous summary. initView anchors the dates, selects a tab and calls
 * loadData, which asks the view model to load the chosen period. The LiveData observers in
 * initListeners then drive showChart for the range lists and updateSummary for the current and
 * previous lists. When the period shown is the current one, showChart also caches that list and
 * requests the previous period, which fills in the comparison figures. The previous and next
 * buttons shift the range's anchor date and reload, and load errors arrive as EventBus events.
 */
package com.quatator.robotlife.ui.device.detail.pet_water;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

/**
 * Acts as the click listener for the previous, next and date views wired in initView; tab clicks
 * use their own lambdas installed by selectTab.
 */
public class DevicePetWaterAnalysisActivity extends BaseRxActivity<DevicePetWaterAnalysisViewModel, ActivityRobotPetWaterAnalysisBinding> implements View.OnClickListener {

    public String deviceId;
    public String thirdDeviceId;
    // 0 = day, 1 = week, 2 = month
    public int rangeType;
    /**
     * Each range keeps its own anchor date, so switching tabs returns to the period last viewed in
     * that range instead of resetting it.
     */
    public Date dayDate = new Date();
    public Date weekDate = new Date();
    public Date monthDate = new Date();

    /**
     * The extra keys must match the ones initData reads back.
     */
    public static void start(Context context, String deviceId, String thirdDeviceId, int robotType) {
        Intent intent = new Intent(context, DevicePetWaterAnalysisActivity.class);
        intent.putExtra("dev_id", deviceId);
        intent.putExtra("robot_type", robotType);
        intent.putExtra("third_device_id", thirdDeviceId);
        context.startActivity(intent);
    }

    /**
     * Moves the date to the last day of its month and keeps the time of day; getActualMaximum
     * accounts for month length and leap years, e.g. the 29th in a leap-year February.
     */
    public final Date getMonthEnd(Date date) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        instance.set(Calendar.DAY_OF_MONTH, instance.getActualMaximum(Calendar.DAY_OF_MONTH));
        return instance.getTime();
    }

    /**
     * Returns the length of the date's month, such as 30 or 31; used both as the day span for a
     * month load and as the divisor for a past month's average.
     */
    public final int getDaysInMonth(Date date) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        return instance.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public ActivityRobotPetWaterAnalysisBinding createBinding(LayoutInflater layoutInflater) {
        return ActivityRobotPetWaterAnalysisBinding.inflate(layoutInflater);
    }

    /**
     * The three range observers all feed showChart; the second argument picks the range branch
     * there (0 day, 1 week, 2 month).
     */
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
     * The list argument is ignored by these six handlers; updateSummary reads every current and
     * previous list from the view model, so the arrival of any one of them refreshes the whole
     * summary.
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

    /**
     * The tag is the Integer index set by selectTab. updateSummary must run after loadData,
     * because loadData is what stores the new rangeType that updateSummary branches on.
     */
    public final void onTabClick(View view) {
        selectTab((Integer) view.getTag());
        loadData((Integer) view.getTag());
        updateSummary();
    }

    /**
     * Scrolling to the bar chart's full width brings the latest bars into view inside the
     * horizontal scroll container.
     */
    public final void scrollChartToEnd() {
        binding.chartScroll
                .scrollTo(binding.barChart.getWidth(), 0);
    }

    /**
     * Restyles all four tabs and re-installs their tags and click handlers on every call, so the
     * tabs only respond after the first call from initView.
     */
    public final void selectTab(int index) {
        SuperTextView[] tabs = new SuperTextView[]{
                binding.tabDay,
                binding.tabWeek,
                binding.tabMonth,
                binding.tabYear
        };
        // The loop bound matches the four-element tabs array; an index outside 0 to 3 leaves every
        // tab unselected.
        for (int i = 0; i < 4; i++) {
            tabs[i].setSolid(i == index ? ColorUtils.resolveColorByAppType(this, R.color.brand_color_primary, R.color.brand_color_secondary, R.color.brand_color_tertiary) : Color.WHITE);
            // The selected tab's text is white and the other tabs are grey.
            tabs[i].setTextColor(i == index ? Color.WHITE : ColorUtils.getContextColor(getActivity(), R.color.text_color_unselected));
            tabs[i].setTag(Integer.valueOf(i));
            tabs[i].setOnClickListener(view -> onTabClick(view));
        }
    }

    /**
     * Shows the loading overlay, which showChart or the error event hides again. Each branch
     * passes the view model a date, a number of days and a range code. It also writes the period's
     * label into dateText.
     */
    public final void loadData(int range) {
        binding.loadingLayout.showLoading();
        this.rangeType = range;
        if (range == 0) {
            this.viewModel.load(this.thirdDeviceId, this.dayDate, 1, 0);
            binding.dateText.setText(TimeUtils.formatDate(this.dayDate.getTime(), "yyyy M.d"));
        } else if (range == 1) {
            this.viewModel.load(this.thirdDeviceId, this.weekDate, 7, 1);
            Date weekStart = DateUtil.getWeekDate(this.weekDate, 1, 0, 1);
            Date weekEnd = DateUtil.getWeekDate(this.weekDate, 1, 1, 1);
            // The week label prints the year only on the start date, e.g. "yyyy M.d-M.d", using
            // the two getWeekDate calls that differ only in their third argument.
            binding.dateText.setText(TimeUtils.formatDate(weekStart.getTime(), "yyyy M.d") + "-" + TimeUtils.formatDate(weekEnd.getTime(), "M.d"));
        } else if (range == 2) {
            // For months, the load is anchored on the month's last day and spans the whole month.
            // For example, with monthDate on the 1st of a 30-day month, it requests 30 days ending
            // on the 30th.
            this.viewModel.load(this.thirdDeviceId, getMonthEnd(this.monthDate), getDaysInMonth(this.monthDate), 2);
            binding.dateText.setText(TimeUtils.formatDate(this.monthDate.getTime(), "yyyy M.d") + "-" + TimeUtils.formatDate(getMonthEnd(this.monthDate).getTime(), "M.d"));
        }
    }

    public final void showPrevious() {
        Calendar instance = Calendar.getInstance();
        if (this.rangeType == 0) {
            instance.setTime(this.dayDate);
            // The day range moves one calendar day.
            instance.add(Calendar.DAY_OF_MONTH, -1);
            this.dayDate = instance.getTime();
            loadData(this.rangeType);
        } else if (this.rangeType == 1) {
            // Stepping one day back from the stored week date and then applying the same
            // getWeekDate arguments that loadData uses for the label's end date moves the anchor
            // into the preceding week.
            instance.setTime(this.weekDate);
            instance.add(Calendar.DAY_OF_MONTH, -1);
            this.weekDate = instance.getTime();
            LogUtil.logError(DateUtil.getWeekRange(1, this.weekDate));
            LogUtil.logError(DateUtil.getWeekRangeAlt(1, this.weekDate));
            LogUtil.logError("---load1:" + TimeUtils.formatChineseDate(this.weekDate.getTime()));
            this.weekDate = DateUtil.getWeekDate(this.weekDate, 1, 1, 1);
            LogUtil.logError("---load2:" + TimeUtils.formatChineseDate(this.weekDate.getTime()));
            loadData(this.rangeType);
        } else if (this.rangeType == 2) {
            // monthDate is kept on day 1 by initView, and day 1 exists in every month, so adding
            // or subtracting a month never clamps or drifts the day.
            instance.setTime(this.monthDate);
            instance.add(Calendar.MONTH, -1);
            this.monthDate = instance.getTime();
            LogUtil.logError("---load1:" + TimeUtils.formatChineseDate(this.monthDate.getTime()));
            loadData(this.rangeType);
        }
    }

    public final void showNext() {
        Calendar instance = Calendar.getInstance();
        if (this.rangeType == 0) {
            instance.setTime(this.dayDate);
            // Calendar.add rolls over month and year boundaries, so stepping forward from the last
            // day of a month lands on the 1st of the next.
            instance.add(Calendar.DAY_OF_MONTH, 1);
            this.dayDate = instance.getTime();
            loadData(this.rangeType);
        } else if (this.rangeType == 1) {
            LogUtil.logError(DateUtil.getWeekRange(1, this.weekDate));
            LogUtil.logError(DateUtil.getWeekRangeAlt(1, this.weekDate));
            // Steps one day forward and normalizes with the same getWeekDate arguments initView
            // uses, so the anchor stays aligned the way it was at start-up.
            instance.setTime(this.weekDate);
            instance.add(Calendar.DAY_OF_MONTH, 1);
            this.weekDate = DateUtil.getWeekDate(instance.getTime(), 1, 1, 0);
            loadData(this.rangeType);
        } else if (this.rangeType == 2) {
            instance.setTime(this.monthDate);
            instance.add(Calendar.MONTH, 1);
            this.monthDate = instance.getTime();
            LogUtil.logError("---load1:" + TimeUtils.formatChineseDate(this.monthDate.getTime()));
            loadData(this.rangeType);
        }
    }

    /**
     * Draws the loaded list into both the scrolling chart and the compact chart. It computes the
     * average and the value ceiling, and for the current period it caches the data and requests
     * the previous period.
     */
    public final void showChart(List<PetWaterAnalysis.Item> list, int range) {
        binding.loadingLayout.hideLoading();
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Integer> values = new ArrayList<>();
        // dayCount is the divisor for the average. For the day range it is the number of items.
        int dayCount;
        if (range == 0) {
            dayCount = list.size();
        } else if (range == 1) {
            Date weekStart = DateUtil.getWeekDate(this.weekDate, 1, 0, 1);
            dayCount = 7;
            if (DateUtil.isSameWeek(weekStart)) {
                Calendar day = Calendar.getInstance();
                day.setTime(weekStart);
                dayCount = 1;
                while (dayCount < 7 && !DateUtil.isSameDay(day.getTime())) {
                    day.add(Calendar.DAY_OF_MONTH, 1);
                    dayCount++;
                }
            }
        } else if (range == 2) {
            // For the current month only the days elapsed are counted, e.g. 12 on the 12th; a past
            // month uses its full length.
            dayCount = DateUtil.isSameMonth(this.monthDate) ? Calendar.getInstance().get(Calendar.DAY_OF_MONTH) : getDaysInMonth(this.monthDate);
        } else {
            dayCount = 100;
        }
        float total = 0.0f;
        int max = 0;
        for (PetWaterAnalysis.Item item : list) {
            labels.add(item.getText());
            values.add(Integer.valueOf(item.getNumber()));
            total += (float) item.getNumber();
            max = Math.max(item.getNumber(), max);
        }
        LogUtil.logError("----max=" + max + "---count=" + total);
        // Rounds the average to two decimals: a total of 350 over 3 days gives 116.666…, times 100
        // rounds to 11667, then divided by 100 gives 116.67.
        float average = Math.round(total / dayCount * 100.0f) / 100.0f;
        // default chart ceiling for the range; negative load types fetch the previous period for comparison
        int baseMax;
        if (range == 0) {
            // Only the current day hides the next button, so the user cannot page into the future;
            // past days keep it visible.
            if (DateUtil.isSameDay(this.dayDate)) {
                binding.nextButton.setVisibility(View.INVISIBLE);
                // The current-period cache is written only once, so browsing back to older days
                // later does not overwrite the figures the summary compares against.
                if (this.viewModel.currentDayData.getValue() == null) {
                    this.viewModel.currentDayData.setValue(list);
                }
                Calendar instance = Calendar.getInstance();
                instance.setTime(this.dayDate);
                instance.add(Calendar.DAY_OF_MONTH, -1);
                // The previous day is requested with range code -1; its list arrives through
                // previousDayListLiveData and updateSummary.
                this.viewModel.load(this.thirdDeviceId, instance.getTime(), 1, -1);
                // The scroll is posted so it runs after layout, once
                // barChart.getWidth() reflects the new data.
                if (binding.chartScroll.getVisibility() == View.VISIBLE) {
                    binding.chartScroll.post(() -> scrollChartToEnd());
                }
            } else {
                binding.nextButton.setVisibility(View.VISIBLE);
            }
            binding.barChart.setShowBottomTextNum(3);
            binding.compactChart.setShowBottomTextNum(3);
            baseMax = 105;
        } else if (range == 1) {
            // The week check tests the week-start date, so any anchor inside the current week
            // counts as current.
            if (DateUtil.isSameWeek(DateUtil.getWeekDate(this.weekDate, 1, 0, 1))) {
                binding.nextButton.setVisibility(View.INVISIBLE);
                if (this.viewModel.currentWeekData.getValue() == null) {
                    this.viewModel.currentWeekData.setValue(list);
                }
                Calendar instance = Calendar.getInstance();
                instance.setTime(this.weekDate);
                instance.add(Calendar.DAY_OF_MONTH, -1);
                // The previous week is loaded through the same day-back-then-getWeekDate step that
                // showPrevious uses, with a 7-day span.
                this.viewModel.load(this.thirdDeviceId, DateUtil.getWeekDate(instance.getTime(), 1, 1, 1), 7, -2);
            } else {
                binding.nextButton.setVisibility(View.VISIBLE);
            }
            binding.barChart.setShowBottomTextNum(2);
            binding.compactChart.setShowBottomTextNum(2);
            baseMax = 735;
        } else if (range == 2) {
            if (DateUtil.isSameMonth(this.monthDate)) {
                binding.nextButton.setVisibility(View.INVISIBLE);
                if (this.viewModel.currentMonthData.getValue() == null) {
                    this.viewModel.currentMonthData.setValue(list);
                }
                Calendar instance = Calendar.getInstance();
                instance.setTime(this.monthDate);
                instance.add(Calendar.MONTH, -1);
                Date time = instance.getTime();
                // The previous month is loaded as its last day plus its own length, matching how
                // loadData requests a month.
                this.viewModel.load(this.thirdDeviceId, getMonthEnd(time), getDaysInMonth(time), -3);
            } else {
                binding.nextButton.setVisibility(View.VISIBLE);
            }
            binding.barChart.setShowBottomTextNum(5);
            binding.compactChart.setShowBottomTextNum(5);
            // The defaults scale with the range: 735 is 7 × 105 and 3255 is 31 × 105.
            baseMax = 3255;
        } else if (range == 3) {
            baseMax = 39060;
        } else {
            baseMax = 0;
        }
        // If every bar is below the default, the ceiling is twice the default, e.g. 210 for a day
        // with a maximum of 80. Otherwise it is the maximum plus a third of it by integer
        // division, e.g. 300 + 100 = 400, which leaves headroom above the tallest bar.
        int ceiling = max < baseMax ? baseMax * 2 : max + (max / 3);
        binding.averageText.setText(UIUtils.getStringRes(com.quatator.robotlife.R.string.average_intake) + ":" + average + "ml");
        binding.barChart.setAverage(average);
        binding.barChart.setShowBarDg(false);
        binding.barChart.setShowAvgLine(true);
        binding.barChart.setEndText("ml");
        binding.barChart.setBottomTextList(labels);
        binding.barChart.setData(values, ceiling);
        binding.compactChart.setAverage(average);
        binding.compactChart.setShowBarDg(false);
        binding.compactChart.setShowAvgLine(true);
        binding.compactChart.setEndText("ml");
        binding.compactChart.setBottomTextList(labels);
        binding.compactChart.setData(values, ceiling);
    }

    /**
     * Sums each cached list for the current rangeType and writes the totals. Missing lists are
     * skipped, so the summary fills in as each LiveData arrives, in any order.
     */
    public final void updateSummary() {
        int previousTotal = 0;
        if (this.rangeType == 0) {
            List<PetWaterAnalysis.Item> current = this.viewModel.currentDayData.getValue();
            if (current != null) {
                int currentTotal = 0;
                for (PetWaterAnalysis.Item item : current) {
                    currentTotal += item.getNumber();
                }
                binding.currentTotalText.setText(currentTotal + "ml");
            }
            // For days the previous figure is a plain total, and the summary titles and labels are
            // set only once the previous day's list is present.
            List<PetWaterAnalysis.Item> previous = this.viewModel.previousDayListLiveData.getValue();
            if (previous != null) {
                for (PetWaterAnalysis.Item item : previous) {
                    previousTotal += item.getNumber();
                }
                binding.previousTotalText.setText(previousTotal + "ml");
                binding.summaryTitleText.setText(com.quatator.robotlife.R.string.day_summary_title);
                binding.currentLabelText.setText(com.quatator.robotlife.R.string.day_current_label);
                binding.previousLabelText.setText(com.quatator.robotlife.R.string.day_previous_label);
            }
        } else if (this.rangeType == 1) {
            List<PetWaterAnalysis.Item> current = this.viewModel.currentWeekData.getValue();
            if (current != null) {
                int currentTotal = 0;
                for (PetWaterAnalysis.Item item : current) {
                    currentTotal += item.getNumber();
                }
                binding.currentTotalText.setText(currentTotal + "ml");
                binding.summaryTitleText.setText(com.quatator.robotlife.R.string.week_summary_title);
                binding.currentLabelText.setText(com.quatator.robotlife.R.string.week_current_label);
                binding.previousLabelText.setText(com.quatator.robotlife.R.string.week_previous_label);
            }
            // For weeks and months the previous figure is an integer average per item, e.g. 700
            // over 7 items shows 100ml, while the current figure stays a total.
            List<PetWaterAnalysis.Item> previous = this.viewModel.previousWeekListLiveData.getValue();
            if (previous != null) {
                for (PetWaterAnalysis.Item item : previous) {
                    previousTotal += item.getNumber();
                }
                binding.previousTotalText.setText((previousTotal / previous.size()) + "ml");
            }
        } else if (this.rangeType == 2) {
            List<PetWaterAnalysis.Item> current = this.viewModel.currentMonthData.getValue();
            if (current != null) {
                int currentTotal = 0;
                for (PetWaterAnalysis.Item item : current) {
                    currentTotal += item.getNumber();
                }
                binding.currentTotalText.setText(currentTotal + "ml");
            }
            List<PetWaterAnalysis.Item> previous = this.viewModel.previousMonthListLiveData.getValue();
            // For months, as for days, the titles and labels wait for the previous list rather
            // than the current one.
            if (previous != null) {
                for (PetWaterAnalysis.Item item : previous) {
                    previousTotal += item.getNumber();
                }
                binding.previousTotalText.setText((previousTotal / previous.size()) + "ml");
                binding.summaryTitleText.setText(com.quatator.robotlife.R.string.month_summary_title);
                binding.currentLabelText.setText(com.quatator.robotlife.R.string.month_current_label);
                binding.previousLabelText.setText(com.quatator.robotlife.R.string.month_previous_label);
            }
        }
    }

    @Override
    public void initData() {
        // These two IDs must be present before initView, because every load call passes
        // thirdDeviceId.
        Intent intent = getIntent();
        this.deviceId = intent.getStringExtra("dev_id");
        this.thirdDeviceId = intent.getStringExtra("third_device_id");
    }

    @Override
    public void initView() {
        useEventBus();
        LogUtil.logError(DateUtil.getWeekRange(1, new Date()));
        LogUtil.logError(DateUtil.getWeekRangeAlt(1, new Date()));
        // weekDate is normalized before the first load, and monthDate is moved to the 1st, which
        // both loadData's label and the month stepping in showPrevious and showNext rely on.
        this.weekDate = DateUtil.getWeekDate(new Date(), 1, 1, 0);
        Calendar instance = Calendar.getInstance();
        instance.setTime(this.monthDate);
        instance.set(Calendar.DAY_OF_MONTH, 1);
        this.monthDate = instance.getTime();
        // selectTab must precede loadData so the tabs have their tags and listeners when the first
        // data arrives.
        selectTab(this.rangeType);
        loadData(this.rangeType);
        binding.previousButton.setOnClickListener(this);
        binding.nextButton.setOnClickListener(this);
        binding.dateText.setOnClickListener(this);
        // The same app-type brand color is used for the selected tab, the label strokes and the
        // charts' selection background.
        binding.currentLabelText.setStrokeColor(ColorUtils.resolveColorByAppType(this, R.color.brand_color_primary, R.color.brand_color_secondary, R.color.brand_color_tertiary));
        binding.previousLabelText.setStrokeColor(ColorUtils.resolveColorByAppType(this, R.color.brand_color_primary, R.color.brand_color_secondary, R.color.brand_color_tertiary));
        binding.barChart.setSELECT_GROUND_COLOR(ColorUtils.resolveColorByAppType(this, R.color.brand_color_primary, R.color.brand_color_secondary, R.color.brand_color_tertiary));
        binding.compactChart.setSELECT_GROUND_COLOR(ColorUtils.resolveColorByAppType(this, R.color.brand_color_primary, R.color.brand_color_secondary, R.color.brand_color_tertiary));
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
        return binding.statusBarView;
    }

    @Override
    public void initListeners() {
        // The observers are bound to this activity's lifecycle, so updates arrive only while it is
        // active and stop when it is destroyed.
        this.viewModel.dayListLiveData.observe(this, list -> onDayData(list));
        this.viewModel.weekListLiveData.observe(this, list -> onWeekData(list));
        this.viewModel.monthListLiveData.observe(this, list -> onMonthData(list));
        this.viewModel.currentDayData.observe(this, list -> onCurrentDayData(list));
        this.viewModel.currentWeekData.observe(this, list -> onCurrentWeekData(list));
        this.viewModel.currentMonthData.observe(this, list -> onCurrentMonthData(list));
        this.viewModel.previousDayListLiveData.observe(this, list -> onPreviousDayData(list));
        this.viewModel.previousWeekListLiveData.observe(this, list -> onPreviousWeekData(list));
        this.viewModel.previousMonthListLiveData.observe(this, list -> onPreviousMonthData(list));
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are filtered by ViewUtils.isNotFastClick before any branch runs, so
        // one tap steps the period only once.
        if (ViewUtils.isNotFastClick(view)) {
            if (view.getId() == com.quatator.robotlife.R.id.btn_previous) {
                showPrevious();
            } else if (view.getId() == com.quatator.robotlife.R.id.btn_next) {
                showNext();
            } else if (view.getId() == com.quatator.robotlife.R.id.tv_date) {
                // Tapping the date swaps the scrolling chart and the compact chart. Only one of
                // them takes space.
                if (binding.chartScroll.getVisibility() == View.VISIBLE) {
                    binding.chartScroll.setVisibility(View.GONE);
                    binding.compactChart.setVisibility(View.VISIBLE);
                    // A fresh layout pass is requested once the compact chart takes space again.
                    binding.compactChart.requestLayout();
                } else {
                    binding.compactChart.setVisibility(View.GONE);
                    // When the scrolling chart reappears it keeps its old scroll position; only
                    // showChart for the current day scrolls it to the end.
                    binding.chartScroll.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean) {
        String name = eventBusBean.getName();
        if (name.equals("pet_water_errorMessage")) {
            binding.loadingLayout.hideLoading();
            ToastUtils.showToast(eventBusBean.getValue());
        }
    }
}

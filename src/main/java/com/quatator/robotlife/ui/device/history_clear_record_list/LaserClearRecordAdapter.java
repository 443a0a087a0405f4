/*
 * Binds each sweeper history entry to a list row, showing its duration, area and start time read
 * from the underscore-separated extend string, and toggles two views by manageMode. setUnitText
 * renders value-plus-unit text with everything after the value at half size. The adapter supports
 * load-more paging through BaseLoadMoreModule.
 */
package com.quatator.robotlife.ui.device.history_clear_record_list;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.uitils.TimeUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.widget.MediumTextView;

import java.util.List;

/**
 * 清扫记录的适配器
 */
public class LaserClearRecordAdapter extends BaseQuickAdapter<SweeperHistoryBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * When true, view V3 is hidden and Y2 shown, otherwise the reverse; rows pick up a change only
     * when they are rebound.
     */
    public boolean manageMode;
    public String deviceId;
    /**
     * Read once when the adapter is created and used in the daylight-saving check of convert.
     */
    public String productModel = TuyaDeviceHandleUtils.getInstance().getModelName();
    public LaserClearRecordAdapter(Context context, int layoutResId, @Nullable List<SweeperHistoryBean> data,String deviceId) {
        super(layoutResId, data);
        this.deviceId=deviceId;
    }
    /**
     * Supplies the load-more module that the adapter library uses for paging.
     */
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(this);
    }
    /**
     * The span runs from the value's length to the end, so it expects the formatted text to begin
     * with the value; for value '45', everything after the first two characters is shown at half
     * size. An empty value is shown as '0'.
     */
    private void setUnitText(MediumTextView textView, @StringRes int formatId, String value ){
        if (TextUtils.isEmpty(value)){
            value = "0";
        }
        String text = UIUtils.getFormattedString(formatId,value);
        SpannableString spannableString = new SpannableString(text);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
        spannableString.setSpan(sizeSpan, value.length(),
                text.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder holder, SweeperHistoryBean item) {
        String extend = item.getExtend();
        // Uses the same extend layout as the ViewModel. Items with fewer than 7 parts are not
        // bound; their fields are cleared.
        if (TextUtils.isEmpty(extend) || extend.split("_").length < 7){
            holder.setText(R.id.wb, "");
            holder.setText(R.id.tb, "");
            holder.setText(R.id.vb, "");
            return;
        }
        String[] extendArray = extend.split("_");
        // Parsing and reprinting strips leading zeros, so '045' is shown as '45'.
        String time = String.valueOf(Integer.parseInt(extendArray[3]));//耗时
        String area = String.valueOf(Integer.parseInt(extendArray[4]));//面积

        // Minute precision only: part 1 plus the first four characters of part 2 are read as
        // yyyyMMddHHmm, where computeStats also uses the seconds.
        long recordTime = TimeUtils.parseDate(extendArray[1] + extendArray[2].substring(0, 4), "yyyyMMddHHmm");
        // One hour is added only when daylight time is in effect, the device model matches one of
        // the listed names and daylight saving is enabled for the device.
        if (UIUtils.isDaylightTime()&&("M1-03".equals(productModel) || "L7-02".equals(productModel)
                || "M2".equals(SharedPrefs.getInstance().readDeviceModelName())||"M2 Pro".equals(SharedPrefs.getInstance().readDeviceModelName())||"M2S".equals(SharedPrefs.getInstance().readDeviceModelName())||"M2S Pro".equals(SharedPrefs.getInstance().readDeviceModelName())||"M3".equals(SharedPrefs.getInstance().readDeviceModelName())||"M330".equals(SharedPrefs.getInstance().readDeviceModelName())||"L6".equals(SharedPrefs.getInstance().readDeviceModelName())||"L6 Aqua".equals(SharedPrefs.getInstance().readDeviceModelName()))&&TuyaDeviceHandleUtils.getInstance().isDaylightSavingEnabled()) {
            recordTime=recordTime+1*60*60*1000L;
        }
        String timeText = TimeUtils.formatDate(recordTime, "yyyy-MM-dd HH:mm");

        setUnitText(holder.getView(R.id.wb), R.string.u5, time);
        setUnitText(holder.getView(R.id.tb),R.string.m5, area);
        holder.setText(R.id.vb, timeText);

        if (manageMode){
            holder.setGone(R.id.V3,true);
            holder.setGone(R.id.Y2,false);
        }else {
            holder.setGone(R.id.Y2,true);
            holder.setGone(R.id.V3,false);
        }

    }

}

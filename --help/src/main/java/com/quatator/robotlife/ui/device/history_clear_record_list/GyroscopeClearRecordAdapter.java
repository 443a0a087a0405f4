package com.quatator.robotlife.ui.device.history_clear_record_list;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.HistoryClearListBean;
import com.quatator.robotlife.uitils.TimeUtils;
import com.quatator.robotlife.widget.MediumTextView;

import java.util.HashMap;
import java.util.List;

/**
 * Binds cleaning-history rows. The layout of each row depends on the length of the value string
 * (3, 6, 11, 15, 18 or 23 characters), except on IoT platform 4, which has its own layout.
 */
public class GyroscopeClearRecordAdapter extends BaseQuickAdapter<HistoryClearListBean.DatasEntity, BaseViewHolder> implements LoadMoreModule {

    // 为 true 时显示删除按钮
    public boolean deleteMode = false;

    public String devId;

    public GyroscopeClearRecordAdapter(Context context, int layoutResId, List<HistoryClearListBean.DatasEntity> data, String devId) {
        super(layoutResId, data);
        this.devId = devId;
    }

    /**
     * Keeps numberText at full size and shrinks everything after it to half size. This only works
     * if the template puts the number first, because the span starts at numberText.length(). A
     * null or empty value is shown as "0".
     */
    private void setSpannedValue(MediumTextView textView, int template, String numberText) {
        if (TextUtils.isEmpty(numberText)) {
            numberText = "0";
        }
        String formatted = UIUtils.getFormattedString(template, numberText);
        Spannable spannable = new SpannableString(formatted);
        spannable.setSpan(new RelativeSizeSpan(0.5f), numberText.length(), formatted.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    @Override
    public void convert(BaseViewHolder helper, HistoryClearListBean.DatasEntity item) {
        // Platform 4 values have a 12-character prefix, then the duration in characters 12–15 and
        // an optional area in characters 15–18. The value must be at least 15 characters long.
        // parseInt drops leading zeros, so "007" shows as 7.
        if (SharedPrefs.getInstance().getIotPlatform() == 4) {
            String value = item.getValue();
            setSpannedValue(helper.getView(R.id.wb), R.string.u5, String.valueOf(Integer.parseInt(value.substring(12, 15))));
            if (value.length() >= 18) {
                setSpannedValue(helper.getView(R.id.tb), R.string.m5, String.valueOf(Integer.parseInt(value.substring(15, 18))));
                helper.setGone(R.id.V3, false);
            } else {
                helper.setText(R.id.tb, UIUtils.getStringRes(R.string.z2));
                helper.setGone(R.id.V3, true);
            }
            helper.setText(R.id.vb, (TimeUtils.formatDate(item.getGmtCreate(), "yyyy-MM-dd HH:mm")));
            // This runs after the visibility settings above, so in delete mode it overrides
            // whatever they set for R.id.V3.
            if (deleteMode){
                helper.setGone(R.id.V3,true);
                helper.setGone(R.id.Y2,false);
            }else {
                helper.setGone(R.id.Y2,true);
            }
            return;
        }
        String value = item.getValue();
        if (value.length() == 3) {
            setSpannedValue(helper.getView(R.id.wb), R.string.u5, String.valueOf(Integer.parseInt(value)));
            helper.setText(R.id.tb, UIUtils.getStringRes(R.string.z2));
            // The shown time is gmtCreate minus the duration. For example, "030" gives 30 min, so
            // 30*60*1000 = 1,800,000 ms is subtracted. Even 999 minutes (59,940,000 ms) fits in an
            // int.
            helper.setText(R.id.vb, (TimeUtils.formatDate(item.getGmtCreate() - Integer.parseInt(value)*60*1000, "yyyy-MM-dd HH:mm")));
            helper.setGone(R.id.V3, true);
        } else if (value.length() == 6) {
            setSpannedValue(helper.getView(R.id.wb), R.string.u5, String.valueOf(Integer.parseInt(value.substring(0, 3))));
            setSpannedValue(helper.getView(R.id.tb), R.string.m5, String.valueOf(Integer.parseInt(value.substring(3, 6))));

            helper.setText(R.id.vb, (TimeUtils.formatDate(item.getGmtCreate(), "yyyy-MM-dd H:m")));
            helper.setText(R.id.vb, (TimeUtils.formatDate(item.getGmtCreate() - Integer.parseInt(value.substring(0, 3))*60*1000, "yyyy-MM-dd HH:mm")));
            helper.setGone(R.id.V3, true);
        } else if (value.length() == 11) {
            setSpannedValue(helper.getView(R.id.wb), R.string.u5, String.valueOf(Integer.parseInt(value.substring(0, 3))));
            setSpannedValue(helper.getView(R.id.tb), R.string.m5, String.valueOf(Integer.parseInt(value.substring(3, 6))));
            helper.setText(R.id.vb, (TimeUtils.formatDate(item.getGmtCreate() - Integer.parseInt(value.substring(0, 3))*60*1000, "yyyy-MM-dd HH:mm")));
            helper.setGone(R.id.V3, false);
        } else if (value.length() == 15) {
            bindTimestampedValue(helper, value);
            helper.setGone(R.id.V3, true);
        } else if (value.length() == 18) {
            bindTimestampedValue(helper, value);
            helper.setGone(R.id.V3, true);
        } else if (value.length() == 23) {
            bindTimestampedValue(helper, value);
            helper.setGone(R.id.V3, false);
        } else {
            helper.setText(R.id.wb, UIUtils.getStringRes(R.string.z2));
            helper.setText(R.id.tb, UIUtils.getStringRes(R.string.z2));
            helper.setText(R.id.vb, TimeUtils.formatDate(item.getGmtCreate(), "yyyy-MM-dd HH:mm"));
            helper.setGone(R.id.V3, true);
        }
        if (deleteMode) {
            helper.setGone(R.id.V3, true);
            helper.setGone(R.id.Y2, false);
        }else {
            helper.setGone(R.id.Y2, true);
        }
    }

    // value 以 yyyyMMddHHmm 开头，随后三位为时长，可选的再三位为面积
    public final void bindTimestampedValue(BaseViewHolder helper, String value) {
        // The first 12 characters are split 4-2-2 2:2 into "yyyy-MM-dd HH:mm" as plain text. They
        // are not parsed, so there is no validation or time-zone conversion.
        String time = value.substring(0, 4) + "-" + value.substring(4, 6) + "-" + value.substring(6, 8)
                + " " + value.substring(8, 10) + ":" + value.substring(10, 12);
        String timeUsed = value.substring(12, 15);
        // A length over 15 means an area is present in characters 15–18. The last five characters
        // of a 23-character value are ignored here.
        if (value.length() > 15) {
            String areaUsed = value.substring(15, 18);
            setSpannedValue(helper.getView(R.id.tb), R.string.m5, String.valueOf(Integer.parseInt(areaUsed)));
        } else {
            helper.setText(R.id.tb, UIUtils.getStringRes(R.string.z2));
        }
        setSpannedValue(helper.getView(R.id.wb), R.string.u5, String.valueOf(Integer.parseInt(timeUsed)));
        helper.setText(R.id.vb, time);
    }

    /**
     * Sends a delete by record id through the cloud API. This method does not change the list; the
     * caller removes the row when the callback succeeds.
     */
    public void deleteRecord(HistoryClearListBean.DatasEntity item, int position, IThingDataCallback<String> callback) {
        HashMap<String, Object> requestData = new HashMap<>();
        requestData.put("devId", devId);
        requestData.put("uuid", item.getRecordId());

        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.sweeper.cleaning.history.delete",
                "1.0", requestData, String.class, callback);
    }

}

/*
 * Feeds a youth Banner with one card per home. Each card shows the name, a role label, member and
 * device counts, the last work time, the avatar and a background chosen by app type. Tapping a
 * card opens HomeListActivity. onCreateHolder saves the layout's original xc text in its tag, so
 * onBindView can restore that text after a recycled card had it blanked for a home with no work
 * time.
 */
package com.quatator.robotlife.ui.mine;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.adapter.BannerAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.library.utils.GlideUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.HomeInfoBean;
import com.quatator.robotlife.ui.home.home_list.HomeListActivity;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.TimeUtils;
import com.quatator.robotlife.widget.MediumTextView;

import java.util.List;

class HomeBannerAdapter extends BannerAdapter<HomeInfoBean, ViewHolder> {

    public Context context;

    public HomeBannerAdapter(List<HomeInfoBean> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public void onBindView(ViewHolder holder, HomeInfoBean data, int position, int size) {
        holder.setText(R.id.yc, data.getName());
        // Only role "1" picks W6; any other value, null included, falls to X6.
        if ("1".equals(data.getRole())) {
            holder.setText(R.id.zc, UIUtils.getStringRes(R.string.W6));
        } else {
            holder.setText(R.id.zc, UIUtils.getStringRes(R.string.X6));
        }

        // Counts arrive as strings, and a null or empty count is shown as "0".
        setNumberText((MediumTextView) holder.getView(R.id.dd), R.string.s5,data.getMember_number());
        setNumberText((MediumTextView) holder.getView(R.id.Pb), R.string.t5, data.getDevice_number());

        long lastWorkTime = data.getLast_work_time();
        // Zero or negative means no recorded work, so the U9 text is shown instead of a date.
        if (lastWorkTime > 0) {
            // The stored time is in seconds, so it is multiplied to milliseconds: 60 becomes
            // 60000.
            String formatLastWorkTime = TimeUtils.formatDate(lastWorkTime * 1000, "MM-dd HH:mm");
            holder.setText(R.id.wc, formatLastWorkTime);
            // This restores the label from the tag, undoing a blank left by an earlier bind of
            // this recycled view.
            holder.setText(R.id.xc, String.valueOf(holder.getView(R.id.xc).getTag()));
        } else {
            holder.setText(R.id.xc, "");
            holder.setText(R.id.wc,UIUtils.getStringRes(R.string.U9));
        }
        GlideUtils.loadImage(data.getHead_pic(), (ImageView) holder.getView(R.id.p3),
                ColorUtils.pickResIdByAppType(R.mipmap.t1, R.mipmap.u1, R.mipmap.v1));
        // The three drawables are fetched on every bind, and one is picked for the app type.
        holder.getConvertView().findViewById(R.id.F3).setBackground(ColorUtils.selectDrawableByAppType(
                context.getDrawable(R.drawable.H),
                context.getDrawable(R.drawable.I),
                context.getDrawable(R.drawable.J)
        ));
        holder.getConvertView().findViewById(R.id.F3).setOnClickListener(this::openHomeList);
    }

    // Shows the number at full size and the rest of the formatted text at half size
    private void setNumberText(MediumTextView view, int strId, String number){
        String value = TextUtils.isEmpty(number) ? "0" : number;
        String finalText = UIUtils.getFormattedString(strId, value);
        SpannableString span = new SpannableString(finalText);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.5f);
        // The formatted string must begin with the value for this to line up. For "12 members",
        // the value "12" has length 2, so characters 2 to 10 are halved while "12" stays full
        // size.
        span.setSpan(relativeSizeSpan, value.length(), finalText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }

    public final void openHomeList(View view) {
        HomeListActivity.start(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.c1, parent, false);
        TextView xc = (TextView) inflate.findViewById(R.id.xc);
        // The tag keeps the layout's default text for restoring in onBindView.
        xc.setTag(xc.getText());
        return ViewHolder.createViewHolder(context, inflate);
    }
}

/*
 * Binds message-list rows: icon, type text, content and time. The content has one resource string
 * replaced by another and, when it holds a time of the form hh:mm:ss, its seconds removed.
 */
package com.quatator.robotlife.ui.notify;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calverex.smart.sdk.bean.message.MessageBean;
import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.library.utils.GlideUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.uitils.ColorUtils;

import java.util.List;

/**
 * 消息列表
 */
class NotifyListAdapter extends CommonAdapter<MessageBean> {

    public NotifyListAdapter(Context context, int layoutId, List<MessageBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, final MessageBean bean, final int position) {
        holder.setImageResource(R.id.iv_avatar,ColorUtils.pickResIdByAppType(com.quatator.library.R.mipmap.icon_visitors_avatar,com.quatator.library.R.mipmap.icon_visitors_avatar2,com.quatator.library.R.mipmap.icon_visitors_avatar3));
        GlideUtils.loadImageWithPlaceholder(bean.getIcon(), (ImageView) holder.getView(R.id.iv_avatar),true);
        holder.setText(R.id.tv_title, bean.getMsgTypeContent());

        String context = bean.getMsgContent();
        // Every occurrence of notify_text_original is swapped for notify_text_replacement before
        // the time trimming runs.
        if(context != null && context.contains(UIUtils.getStringRes(R.string.notify_text_original))){
            context = context.replace(UIUtils.getStringRes(R.string.notify_text_original), UIUtils.getStringRes(R.string.notify_text_replacement));
        }
        
        String result2 = "";

        // 内容中含两个冒号时，去掉最后一个冒号及其后两位
        if(!TextUtils.isEmpty(context)) {
            // A split length of 3 means two colons with text after the last one. A gap of exactly
            // 3 between the colons matches hh:mm:ss. For example, "at 10:20:30 done" has colons at
            // 5 and 8, so it becomes "at 10:20 done".
            if (context.split(":").length == 3) {

                int firstIndex = context.indexOf(":");
                int lastIndex = context.lastIndexOf(":");

                if (lastIndex - firstIndex == 3) {
                    result2 = context.substring(0, lastIndex) + context.substring(lastIndex + 3);
                }

            }
        }

        // When no trimming applied, result2 stays empty and the replaced content is shown.
        if(!TextUtils.isEmpty(result2)){
            holder.setText(R.id.tv_content, result2);
        }else{
            holder.setText(R.id.tv_content, context);
        }

        holder.setText(R.id.tv_time,  bean.getDateTime());
    }
}

package com.quatator.robotlife.ui.home.home_list;

import android.content.Context;

import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.HomeInfoBean;
import com.quatator.robotlife.ui.home.home_detail.HomeDetailActivity;
import com.quatator.robotlife.widget.LabelView;

import java.util.List;

/**
 * Binds each home to a LabelView. In both modes the description text uses W6 for role "1" and X6
 * for anything else, including a null role.
 */
public class HomeListAdapter extends CommonAdapter<HomeInfoBean> {

    /**
     * 只显示名称
     */
    public static int MODE_VIEW = 1;

    /**
     * 显示,且可点击查看详情
     */
    public static int MODE_SELECT = 1 << 1;

    public int mode;
    public HomeListAdapter(Context context, int layoutId, List datas, int mode) {
        super(context, layoutId, datas);
        this.mode = mode;
    }

    @Override
    public void convert(ViewHolder holder, HomeInfoBean homeInfoBean, int pos) {
        String name = homeInfoBean.getName();
        LabelView labelView = (LabelView) holder.getView(R.id.p4);
        labelView.setLabel(name);
        // The check uses ==, so any mode other than MODE_SELECT, not only MODE_VIEW, takes the
        // read-only branch.
        if (mode == MODE_SELECT) {
            labelView.setLabelMaxEmx(8);
            labelView.setClickable(true);
            labelView.setDescVisible(true);

            // equals is called on the literal, so a null role picks X6 instead of throwing.
            if ("1".equals(homeInfoBean.getRole())) {
                labelView.setDesc(UIUtils.getStringRes(R.string.W6));
            } else {
                labelView.setDesc(UIUtils.getStringRes(R.string.X6));
            }
            labelView.setOnCallback(v -> {
                // Long.parseLong runs on click, not on bind, so a null or non-numeric
                // third_home_id_tuya throws NumberFormatException only when the row is tapped.
                HomeDetailActivity.launch(context, homeInfoBean.getHome_id(),
                        Long.parseLong(homeInfoBean.getThird_home_id_tuya()), homeInfoBean.getName());
            });
        } else {
            labelView.setDescVisible(true);
            labelView.setClickable(false);
            if ("1".equals(homeInfoBean.getRole())) {
                labelView.setDesc(UIUtils.getStringRes(R.string.W6));
            } else {
                labelView.setDesc(UIUtils.getStringRes(R.string.X6));
            }
        }
    }
}

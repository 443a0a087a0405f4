/*
 * Lists home-invitation and device-share messages and lets the user accept or reject the ones
 * still pending. convert binds one NotifyInfoBean per row: avatar, texts, time, a result label
 * and, for pending rows, the agree/reject buttons. A click goes through onAgreeClick or
 * onRejectClick, which pick the invitation path or the share path from the extra's type. Both
 * paths show a loading state first and dismiss it on every callback. On success they post EventBus
 * events so other screens refresh.
 */
package com.quatator.robotlife.ui.notify;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.Config;
import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.IFailure;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.GlideUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.BaseInfoBean;
import com.quatator.robotlife.bean.NotifyInfoBean;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.TimeUtils;
import com.quatator.robotlife.uitils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 邀请加入消息
 */
class HomeVisiteAdapterNotifyListAdapter extends CommonAdapter<NotifyInfoBean> {

    public HomeVisiteAdapterNotifyListAdapter(Context context, int layoutId, List<NotifyInfoBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, final NotifyInfoBean bean, final int position) {
        // The app-type placeholder avatar is set first so a recycled row never shows the previous
        // item's image while Glide loads bean.getAvatar() into the same view.
        holder.setImageResource(R.id.iv_avatar,ColorUtils.pickResIdByAppType(com.quatator.library.R.mipmap.icon_visitors_avatar,com.quatator.library.R.mipmap.icon_visitors_avatar2,com.quatator.library.R.mipmap.icon_visitors_avatar3));
        holder.setBackgroundRes(R.id.btn_agree, ColorUtils.pickResIdByAppType(R.drawable.shape_rect_secondary_r25,R.drawable.shape_rect_secondary_r25_2,R.drawable.shape_rect_secondary_r25_3));
        GlideUtils.loadImageWithPlaceholder(bean.getAvatar(), (ImageView) holder.getView(R.id.iv_avatar),true);
        holder.setText(R.id.tv_title, bean.getTitle());
        holder.setText(R.id.tv_content, bean.getContent());
        // addtime is in seconds and is multiplied by 1000L to get milliseconds; the long literal
        // keeps the product in long arithmetic.
        holder.setText(R.id.tv_time, TimeUtils.formatDate(bean.getAddtime() * 1000L, "MM-dd HH:mm"));
        int deal_status = bean.getDeal_status();
        int type = bean.getType();
        final NotifyInfoBean.ExtraEntity extra = bean.getExtra();
        // Buttons show only for pending rows: deal_status 1 with message type 2 or 3. For example,
        // deal_status 2 or type 1 hides the action layout.
        if (deal_status == 1 && (type == 2 || type == 3)) {
            holder.setVisible(R.id.layout_action, true);
            // The extra's type picks the handler: 1 means home invitation, anything else means
            // device share. A missing extra falls back to 1, so the click reaches
            // handleInvitation, which returns at once when extra is null.
            final int finalType = extra != null ? extra.getType() : 1;
            // Listeners are set on every bind because holders are recycled; each lambda captures
            // this row's bean and position.
            holder.setOnClickListener(R.id.btn_agree, view -> onAgreeClick(finalType, bean, position, view));
            holder.setOnClickListener(R.id.btn_reject, view -> onRejectClick(finalType, bean, position, view));
        } else {
            // Hiding explicitly stops a recycled holder from keeping the buttons of an earlier
            // pending row.
            holder.setVisible(R.id.layout_action, false);
        }
        // home_status takes precedence over share_deal_status. "2" shows agreed, "3" shows
        // rejected and anything else shows empty text. For example, home_status "1" with
        // share_deal_status "3" falls through to the share check and shows rejected.
        if (extra != null) {
            final String home_status = extra.getHome_status();
            final String share_deal_status = extra.getShare_deal_status();
            if ("2".equals(home_status)) {
                holder.setText(R.id.tv_deal_status, UIUtils.getStringRes(R.string.status_agreed));
            } else if ("3".equals(home_status)) {
                holder.setText(R.id.tv_deal_status, UIUtils.getStringRes(R.string.status_rejected));
            } else if (!TextUtils.isEmpty(share_deal_status)) {
                if ("2".equals(share_deal_status)) {
                    holder.setText(R.id.tv_deal_status, UIUtils.getStringRes(R.string.status_agreed));
                } else if ("3".equals(share_deal_status)) {
                    holder.setText(R.id.tv_deal_status, UIUtils.getStringRes(R.string.status_rejected));
                } else {
                    holder.setText(R.id.tv_deal_status, "");
                }
            } else {
                holder.setText(R.id.tv_deal_status, "");
            }
        } else {
            // Every branch sets the label, including to empty, so recycled rows never keep stale
            // status text.
            holder.setText(R.id.tv_deal_status, "");
        }

    }

    /**
     * Agree and reject share one dispatch rule: type 1 goes to handleInvitation, any other type
     * goes to respondShareDevice.
     */
    public final void onAgreeClick(int type, NotifyInfoBean bean, int position, View view) {
        if (type == 1) {
            handleInvitation(true, bean, position);
        } else {
            respondShareDevice(true, bean);
        }
    }

    public final void onRejectClick(int type, NotifyInfoBean bean, int position, View view) {
        if (type == 1) {
            handleInvitation(false, bean, position);
        } else {
            respondShareDevice(false, bean);
        }
    }

    /**
     * @param isAgree  布尔 true 同意邀请  false 拒绝邀请
     */
    public void handleInvitation(final boolean isAgree, final NotifyInfoBean bean, final int position) {
        // Two steps run in order: the home SDK processes the invitation, and only after it
        // succeeds is the backend told through homeJoinInvitationConfirmUrlV2. If the SDK reports
        // an error, the backend call is never made.
        showLoading();
        final NotifyInfoBean.ExtraEntity extra = bean.getExtra();
        if (extra == null) {
            dismissLoading();
            return;
        }
        final String homeId = extra.getHome_id();
        // The SDK takes the third-party home id as a long, so the extra's string value is parsed
        // here.
        long third_home_id_tuya = Long.parseLong(extra.getThird_home_id_tuya());
        final int message_id = bean.getMessage_id();
        ThingHomeSdk.getMemberInstance().processInvitation(third_home_id_tuya, isAgree, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                dismissLoading();
                LogUploadUtils.logDebug("tuya invitation code = " + code + "; error = " + error);
            }

            @Override
            public void onSuccess() {
                LogUploadUtils.logInfo("tuya invitation params : third_home_id = " + third_home_id_tuya + "; isAgree = " + isAgree);

                // action 2 means agree and 3 means reject, the same codes convert reads back from
                // home_status.
                RestClient.builder()
                        .setUrl(Config.URL.homeJoinInvitationConfirmUrlV2)
                        .putParam("home_id", homeId)
                        .putParam("action", isAgree ? 2 : 3)
                        .putParam("message_id", message_id)
                        .setOnSuccess(new JsonSuccess<BaseInfoBean>() {

                            @Override
                            public void onSuccess(BaseInfoBean result) {
                                dismissLoading();
                                // Notification list and home refresh events go out on either
                                // answer; agree_invitation is posted only when the user accepted.
                                EventBus.getDefault().post(new EventBusBean("action_update_notify"));
                                EventBus.getDefault().post(new EventBusBean("action_update_home"));
                                if (isAgree) {
                                    EventBus.getDefault().post(new EventBusBean("agree_invitation"));
                                }
                                LogUploadUtils.logInfo("invitation params : home_id = " + homeId + "; message_id = " + message_id + "; isAgree = " + isAgree + "\n" + JSON.toJSONString(result));

                            }
                        })
                        .setOnError((code, msg) -> onInvitationError(code, msg))
                        .setOnFailure(() -> onInvitationFailure())
                        .build()
                        .post();
            }

            // These helpers sit on the anonymous SDK callback and are reached from the lambdas
            // passed to setOnError and setOnFailure; both only dismiss loading and log.
            public final void onInvitationFailure() {
                dismissLoading();
                LogUploadUtils.logDebug("invitation    failure");
            }

            public final void onInvitationError(int code, String msg) {
                dismissLoading();
                LogUploadUtils.logDebug("invitation code = " + code + "; message = " + msg);
            }
        });
    }

    /**
     * 用来应对分享
     */
    public void respondShareDevice(final boolean isAgree, final NotifyInfoBean bean) {
        // The share path skips the SDK and only confirms on the backend, using the same action
        // codes (2 agree, 3 reject).
        showLoading();
        String homeId = bean.getExtra().getHome_id();

        final int message_id = bean.getMessage_id();
        RestClient.builder()
                .setUrl(Config.URL.homeDeviceShareInvitationConfirmUrl)
                .putParam("home_id", homeId)
                .putParam("action", isAgree ? 2 : 3)
                .putParam("message_id", message_id)
                .setOnSuccess(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean result) {
                        dismissLoading();
                        EventBus.getDefault().post(new EventBusBean("action_update_notify"));
                        EventBus.getDefault().post(new EventBusBean("action_share_device_update_success"));
                    }
                })
                .setOnError((code, msg) -> {
                    // Unlike the invitation path, a backend error here is also shown to the user
                    // as a toast with the server message.
                    dismissLoading();
                    ToastUtils.showToast(msg);
                    LogUploadUtils.logDebug("share device code = " + code + "; message = " + msg);
                })
                .setOnFailure(new IFailure() {
                    @Override
                    public void onFailure() {
                        dismissLoading();
                    }
                })
                .build()
                .post();

    }

}

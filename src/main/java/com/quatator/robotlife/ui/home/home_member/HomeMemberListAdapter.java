/*
 * Renders each home member row and, for an admin, carries out member removal and ownership
 * transfer. convert sets the delete and transfer controls from the edit flag, the member's role
 * and the member's invite status. Confirmed actions go through one shared confirmation dialog.
 * Removal goes to the server first and then to the third-party SDK. Transfer goes to the
 * third-party SDK first and reaches the server only on success. Both end by posting
 * "action_update_home_member", with the transfer tag when ownership moved, and HomeMemberActivity
 * reloads on that event.
 */
package com.quatator.robotlife.ui.home.home_member;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.Config;
import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.BaseInfoBean;
import com.quatator.robotlife.bean.HomeMemberListBean;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.iot.HomeManagerUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class HomeMemberListAdapter extends CommonAdapter<HomeMemberListBean.DataEntity> {
    public String homeId;
    public long thirdHomeId;
    /**
     * Created on the first delete or transfer click and then reused for both kinds of
     * confirmation.
     */
    public NewConfimDialog confirmDialog;
    /**
     * This adapter's own copy of the admin flag. It decides whether row actions are wired at all.
     */
    public boolean isAdmin;
    /**
     * Changed only through setEditable, which also rebinds the rows.
     */
    public boolean isEditable;

    public HomeMemberListAdapter(Context context, int layoutId, List<HomeMemberListBean.DataEntity> datas,String homeId,long thirdHomeId,boolean isAdmin) {
        super(context, layoutId, datas);
        this.homeId = homeId;
        this.thirdHomeId = thirdHomeId;
        this.isAdmin = isAdmin;
    }

    @Override
    public void convert(ViewHolder holder, HomeMemberListBean.DataEntity dataEntity, int pos) {
        int role = dataEntity.getRole();
        int homeInviteStatus = dataEntity.getHome_status();
        ImageView deleteIv = (ImageView) holder.getView(R.id.Y2);
        if (isEditable) {
            // The owner (role 1) and pending invites (status 1) get an INVISIBLE delete icon,
            // which keeps its space, and keep the status text he. Other rows show delete and F0 in
            // place of he. Outside edit mode the icon is GONE.
            if (role != 1 && homeInviteStatus != 1) {
                //家庭拥有者不显示删除按钮,正在邀请中也不显示
                deleteIv.setVisibility(View.VISIBLE);
                holder.setVisible(R.id.F0, true);
                holder.setVisible(R.id.he, false);
            } else {
                deleteIv.setVisibility(View.INVISIBLE);
                holder.setVisible(R.id.F0, false);
                holder.setVisible(R.id.he, true);
            }
        } else {
            deleteIv.setVisibility(View.GONE);
            holder.setVisible(R.id.F0, false);
            holder.setVisible(R.id.he, true);
        }
        holder.setText(R.id.jd,dataEntity.getNickname());
        if (role == 1) {
           holder.setVisible(R.id.D2,true);
            //拥有者
            holder.setText(R.id.he, UIUtils.getStringRes(R.string.d1));
        } else {
            holder.setVisible(R.id.D2,false);
            String interviteTip = "";
            // Any status other than 1, 2 or 3 leaves the text empty, the same as a joined member.
            if (homeInviteStatus == 1) {
                //正在邀请中
                interviteTip = UIUtils.getStringRes(R.string.H6);
            } else if (homeInviteStatus == 2) {
                //已加入
                interviteTip = "";
            } else if (homeInviteStatus == 3){
                //邀请已过期
                interviteTip = UIUtils.getStringRes(R.string.J6);
            }
            holder.setText(R.id.he, interviteTip);
        }
         // Actions are wired only when this adapter's isAdmin is true, the member has joined
         // (status 2) and the member is not the owner. In every other case both listeners are
         // cleared, so a recycled holder does not keep a previous row's listener.
         if(isAdmin && homeInviteStatus == 2 && dataEntity.getRole() != 1){
             //删除
             holder.setOnClickListener(R.id.Y2, v-> {
                 if (confirmDialog == null) {
                     confirmDialog = new NewConfimDialog(context);
                     confirmDialog.setButtonStyle(R.drawable.G,Color.BLACK);
                 }
                 // The callback receives true when the user confirms. Any other answer does
                 // nothing.
                 confirmDialog.showDialogWithResource(R.string.w4, res -> {
                     if (res) {
                         removeMember(dataEntity);
                     }
                 });
             });
             //移交主人
             holder.setOnClickListener(R.id.F0, v-> {
                 if (confirmDialog == null) {
                     confirmDialog = new NewConfimDialog(context);
                     confirmDialog.setButtonStyle(R.drawable.G,Color.BLACK);
                 }
                 confirmDialog.showDialogWithResource(R.string.K4, res -> {
                     if (res) {
                         //于第三方移交主人
                         transferOwner(dataEntity);
                     }
                 });
             });
        } else {
             // The cast decides which setOnClickListener overload receives null.
             holder.setOnClickListener(R.id.Y2, (View.OnClickListener) null);
             holder.setOnClickListener(R.id.F0, (View.OnClickListener) null);
        }

    }

    public final void removeMember(HomeMemberListBean.DataEntity dataEntity) {
        RestClient.builder()
                .url( Config.URL.homeRemoveMemberUrl)
                .param("home_id",homeId)
                .param("home_user_id",dataEntity.getHome_user_id())
                .callback(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean response) {
                        ToastUtils.showToast(response.getMessage());
                        // Third-party removal starts only after the server confirms, with the
                        // member id parsed from its string form. The list-update event is posted
                        // at once, without waiting for deleteHome's callback.
                        deleteHome(Long.parseLong(dataEntity.getThird_home_user_id_tuya()));
                        //发送消息更新列表
                        EventBus.getDefault().post(new EventBusBean("action_update_home_member"));
                    }
                })
                .build()
                .post();
    }

    /**
     * Removes the member from the third-party home by member id. A failure is only logged, and a
     * success shows the M2 toast.
     */
    public final void deleteHome(long thirdHomeUserId) {
        HomeManagerUtils.removeMember(thirdHomeUserId, new HomeManagerUtils.DelHomeCallback() {
            @Override
            public void onError(String errorMessage) {
                LogUtil.logDebugTagged("homemember", errorMessage);
            }

            @Override
            public void onSuccess() {
                Toast.makeText(UIUtils.getCurrentContext(), UIUtils.getStringRes(R.string.M2), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 于第三方移交主人
     * @param dataEntity data
     */
    public final void transferOwner(HomeMemberListBean.DataEntity dataEntity) {
        // Ownership moves on the third-party side first. onError is empty, so after a failure
        // promoteToAdmin is not called and the server is not told.
        ThingHomeSdk.getMemberInstance().transferOwner(thirdHomeId, Long.parseLong(dataEntity.getThird_home_user_id_tuya()), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
                //移交主人
                promoteToAdmin(dataEntity);
            }
        });
    }

    /**
     * 移交拥有者
     * @param dataEntity data
     */
    public final void promoteToAdmin(HomeMemberListBean.DataEntity dataEntity) {
        // Names the chosen member's user_id as the next admin of this home on the server.
        RestClient.builder()
                .url( Config.URL.homeTransferAdminUrl)
                .param("home_id",homeId)
                .param("next_admin_user_id",dataEntity.getUser_id())
                .callback(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean response) {
                        //不再是主人
                        setAdmin(false);
                        ToastUtils.showToast(response.getMessage());
                        //发送消息更新列表
                        EventBus.getDefault().post(new EventBusBean("action_update_home_member",HomeMemberActivity.TRANSFER_TAG));
                    }
                })
                .build()
                .post();
    }

    private void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    /**
     * notifyDataSetChanged rebinds every row so that convert applies the new edit flag.
     */
    public void setEditable(boolean editable) {
        isEditable = editable;
        notifyDataSetChanged();
    }
}

/*
 * Lists a home's members and lets an admin invite new ones by account. The launch extras carry the
 * home id, the third-party home id, the admin flag and an optional exit-home flag. initData reads
 * them and asks HomeMemberViewModel to load members. Each delivery builds or refills
 * HomeMemberListAdapter, and then updateEditVisibility decides what an admin or a member sees. An
 * invite is a chain of three steps: look up the account on the server, add that user to the
 * third-party home, then record the invitation on the server with the new member id. Event-bus
 * member updates reload the list.
 */
package com.quatator.robotlife.ui.home.home_member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverex.smart.home.sdk.bean.MemberBean;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.BaseInfoBean;
import com.quatator.robotlife.bean.HomeMemberListBean;
import com.quatator.robotlife.bean.UserInfoBean;
import com.quatator.robotlife.databinding.ActivityHomeMemberBinding;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.iot.HomeManagerUtils;
import com.quatator.robotlife.widget.TitleView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeMemberActivity extends BaseActivity implements View.OnClickListener {


    public ActivityHomeMemberBinding binding;
    /**
     * 家庭 Id
     */
    public String homeId;
    /**
     * 涂鸦的家庭 id
     */
    public long thirdHomeId;
    /**
     * 是否处于编辑模式
     */
    public boolean isEditMode = false;

    /**
     * isAdmin starts from the launch extra and is cleared by an ownership-transfer event.
     * isExitHome can only become true through startExit. It makes an admin open straight into edit
     * mode with the invite area hidden.
     */
    public boolean isAdmin, isExitHome;

    public HomeMemberListAdapter adapter;
    public HomeMemberViewModel viewModel;

    /**
     * This entry point sets no is_exit_home extra, so initData reads isExitHome as false.
     */
    public static void start(Context context, String homeId,long thirdHomeId,boolean isAdmin) {
        Intent intent = new Intent(context, HomeMemberActivity.class);
        intent.putExtra("home_id",homeId);
        intent.putExtra("third_home_id",thirdHomeId);
        intent.putExtra("is_admin",isAdmin);
        context.startActivity(intent);
    }

    public static void startExit(Context context, String homeId,long thirdHomeId,boolean isAdmin,boolean isExitHome) {
        Intent intent = new Intent(context, HomeMemberActivity.class);
        intent.putExtra("home_id",homeId);
        intent.putExtra("third_home_id",thirdHomeId);
        intent.putExtra("is_admin",isAdmin);
        intent.putExtra("is_exit_home",isExitHome);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.O);
        binding = DataBindingUtil.setContentView(this, R.layout.O);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(HomeMemberViewModel.class);
        viewModel.setContext(this);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);
        // Observers are attached before initData starts the first member load.
        observeViewModel();
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        homeId = intent.getStringExtra("home_id");
        // -1 is used when the extra is missing. It is passed unchanged to the view model and the
        // adapter.
        thirdHomeId = intent.getLongExtra("third_home_id", -1L);
        isAdmin = intent.getBooleanExtra("is_admin",false);
        isExitHome = intent.getBooleanExtra("is_exit_home",false);
        viewModel.loadMembers(homeId,thirdHomeId);
        useEventBus();
    }

    private void initView() {
        // The invite button starts dimmed at 0.6 alpha, and the text watcher below raises it to 1
        // once the account field has text. The alpha only signals state: clicks still reach
        // inviteMember, which checks for empty text itself.
        binding.btnInvite.setAlpha(0.6f);
        binding.btnInvite.setTextColor(UIUtils.getColor(R.color.t0));
        binding.btnInvite.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.N,
                R.drawable.O, R.drawable.P));
        binding.btnInvite.setOnClickListener(this);
        binding.btnDismiss.setOnClickListener(this);
        binding.titleView.setClickListener(new TitleView.CallBack() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // The title bar's right icon is the edit-mode toggle.
                toggleEditMode();
            }

            @Override
            public void onTitleClick() {

            }

            @Override
            public void onRightTextClick() {

            }
        });
        binding.etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() == 0) {
                    binding.btnInvite.setAlpha(0.6f);
                } else {
                    binding.btnInvite.setAlpha(1);
                }
            }
        });
        // ColorUtils picks one of the three tip strings by app type, in the same way the button
        // background above is chosen.
        String text = ColorUtils.pickTextByAppType(UIUtils.getStringRes(R.string.W5),
                UIUtils.getStringRes(R.string.X5),
                UIUtils.getStringRes(R.string.Y5));
        binding.tvInviteTip.setText(text);
    }

    /**
     * Needs the adapter to exist, and the adapter is only built once a non-empty member list has
     * arrived. While in edit mode the back button is hidden and the right icon changes. Leaving
     * edit mode restores both.
     */
    private void toggleEditMode() {
        isEditMode = !isEditMode;
        if (isEditMode) {
            binding.titleView.setRightImg(R.mipmap.m2);
            binding.titleView.setLeftVisible(false);
        } else {
            binding.titleView.setRightImg(R.mipmap.B0);
            binding.titleView.setLeftVisible(true);
        }
        // notifies the adapter, which rebinds every row so the delete and transfer controls follow
        // the new flag.
        adapter.setEditable(isEditMode);
    }

    private void observeViewModel() {
        viewModel.loadingLiveData.observe(this, this::handleLoadState);
        viewModel.members.observe(this, this::onMembersLoaded);
    }

    private void onRetry(View v) {
        initData();
    }

    private void handleLoadState(Boolean loaded) {
        if (!loaded) {
            binding.stateLayout.showError(this::onRetry);
        }
    }

    private void onMembersLoaded(List<HomeMemberListBean.DataEntity> entities) {
        // A null or empty list shows the empty view. Any existing adapter keeps its old rows
        // underneath.
        if (entities == null || entities.size() == 0) {
            binding.stateLayout.showEmpty();
        } else {
            if (adapter == null) {
                setupList(entities);
            } else {
                adapter.setData(entities);
            }
            // Runs after every non-empty load. In exit-home mode this is where edit mode is first
            // entered, once the adapter exists.
            updateEditVisibility();
            binding.stateLayout.showContent();
        }
    }

    /**
     * 设置列表
     */
    private void setupList(List<HomeMemberListBean.DataEntity> entities) {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives its own copy of isAdmin. promoteToAdmin clears that copy, and the
        // activity clears its own copy when the tagged event arrives.
        adapter = new HomeMemberListAdapter(this,R.layout.s1,entities,homeId,thirdHomeId, isAdmin);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (isTouchInsideButton(x, y)) {
            binding.btnInvite.performClick();
        }
        return super.dispatchTouchEvent(ev);
    }

    public final boolean isTouchInsideButton(float touchX, float touchY) {
        int[] location = new int[2];
        binding.btnInvite.getLocationOnScreen(location);
        int buttonX = location[0];
        int buttonY = location[1];
        int buttonWidth = binding.btnInvite.getWidth();
        int buttonHeight = binding.btnInvite.getHeight();
        // All edges are inclusive. A 200 by 80 button at (40, 900) accepts x from 40 to 240 and y
        // from 900 to 980.
        return touchX >= buttonX && touchX <= (buttonX + buttonWidth) && touchY >= buttonY && touchY <= (buttonY + buttonHeight);
    }

    /**
     * 邀请用户
     */
    public final void inviteMember() {
        Editable text = binding.etAccount.getText();
        // TextUtils.isEmpty also covers a null Editable.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(UIUtils.getCurrentContext(),UIUtils.getStringRes(R.string.qa),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // After trim, any space left must be inside the text. Leading or trailing spaces pass this
        // check and are dropped, because the request uses the trimmed text.
        if (text.toString().trim().contains(" ")) {//空格
            Toast.makeText(UIUtils.getCurrentContext(),UIUtils.getStringRes(R.string.ga),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Step one of the invite chain. The trimmed account is looked up on the server. On success
        // the third-party add follows; on error onInviteError shows the server's message.
        RestClient.builder()
                .url(Config.URL.userGetInfoByAccountUrl)
                .param("account", text.toString().trim())
                .callback(new JsonSuccess<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        UserInfoBean.DataEntity dataEntity = userInfoBean.getData();
                        // The display name falls back from nickname to mobile to email. For
                        // example, an empty nickname and mobile "123" gives "123". If all three
                        // are empty the name stays "".
                        String showName = "";
                        if (!TextUtils.isEmpty(dataEntity.getNickname())) {
                            showName = dataEntity.getNickname();
                        } else if (!TextUtils.isEmpty(dataEntity.getMobile())) {
                            showName = dataEntity.getMobile();
                        } else if (!TextUtils.isEmpty(dataEntity.getEmail())) {
                            showName = dataEntity.getEmail();
                        }
                        binding.tvInviteTip.setTextColor(UIUtils.getColor(com.quatator.library.R.color.i));
                        // Step two gets the user's third_reg_uuid from the lookup and the trimmed
                        // account for step three.
                        addMemberToHome(dataEntity.getThird_reg_uuid(),text.toString().trim(),showName);
                    }
                })
                .onError(this::onInviteError)
                .build()
                .post();
    }

    public final void onInviteError(int code,String msg) {
        // Shows the server message and switches the tip text to color v. A later successful lookup
        // sets it back to color i.
        ToastUtils.showCustomToast(msg);
        binding.tvInviteTip.setTextColor(UIUtils.getColor(R.color.v));
    }

    public final void inviteUser(String account,long thirdMemberId) {
        // Step three runs only after the third-party add has succeeded. It records the invitation
        // on the server with the third-party member id.
        RestClient.builder()
                .url(Config.URL.homeInviteMemberUrl)
                .param("home_id",homeId)
                .param("invited_user",account)
                .param("third_home_user_id_tuya",thirdMemberId)
                .callback(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean response) {
                        // Reloads this list and posts action_update_home_member for other
                        // subscribers. It then shows the success panel, which a click on Bc hides
                        // again.
                        viewModel.refreshMembers(homeId,thirdHomeId);
                        EventBus.getDefault().post(new EventBusBean("action_update_home_member"));
                        binding.layoutInviteSuccess.setVisibility(View.VISIBLE);
                    }
                })
                .build()
                .post();
    }
    public final void addMemberToHome(String uuid, String account, String userName) {
        LogUtil.logDebugTagged("mThirdHomeId", "" + thirdHomeId);
        // The stored country code is passed to the third-party add together with the chosen
        // display name and the uuid.
        String countryCode = SharedPrefs.getInstance().getCountryCode();
        //向三方平台SDK添加家庭成员
        HomeManagerUtils.addMember(thirdHomeId, userName, uuid, countryCode,"", new HomeManagerUtils.HomeMemberCallback() {
            @Override
            public void onError(String errorMsg) {
                Toast.makeText(UIUtils.getCurrentContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(MemberBean member) {
                //邀请用户
                inviteUser(account,member.getMemberId());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!ViewUtils.isValidClick(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.h0) {//邀请成员按钮
            inviteMember();
        } else if (id == R.id.Bc) {
            binding.layoutInviteSuccess.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventBus(EventBusBean eventBusBean) {
        super.onEventBus(eventBusBean);
        switch (eventBusBean.getName()) {
            case "action_update_home_member":
                // equals is called on TRANSFER_TAG, so a null event value simply skips the
                // transfer branch. A transfer can only start from the F0 control, and F0 is only
                // visible in edit mode. So flipping the mode here takes the screen out of edit
                // mode.
                if (TRANSFER_TAG.equals(eventBusBean.getValue())) {
                    //移交拥有者，关闭编辑页面
                    isAdmin = false;
                    toggleEditMode();
                }
                // Every member update reloads the list, whether or not it came from a transfer.
                viewModel.refreshMembers(homeId,thirdHomeId);
                break;
        }
    }

    /**
     * Chooses one of three layouts. An admin leaving the home gets edit mode with no back button
     * and no invite area. Any other admin gets the invite area and an icon that matches the
     * current mode. A non-admin gets neither the invite area nor the tip.
     */
    public void updateEditVisibility() {
        if (isAdmin) {
            //管理员
            if (isExitHome) {
                //退出家庭
                binding.titleView.setLeftVisible(false);
                binding.layoutInvite.setVisibility(View.GONE);
                // Enters edit mode only when not already in it, so repeated loads keep it.
                if (!isEditMode) {
                    toggleEditMode();
                }
            } else {
                //管理员邀请成员
                binding.layoutInvite.setVisibility(View.VISIBLE);
                binding.tvInviteTip.setVisibility(View.VISIBLE);
                if (isEditMode) {
                    // Keeps the title icon in step with isEditMode after a reload, because
                    // toggleEditMode only sets it when the mode flips.
                    binding.titleView.setRightImg(R.mipmap.m2);
                } else {
                    binding.titleView.setRightImg(R.mipmap.B0);
                }
            }
        } else {
            //成员
            binding.layoutInvite.setVisibility(View.GONE);
            binding.tvInviteTip.setVisibility(View.GONE);
            binding.titleView.setRightImg(0);
        }
    }

    /**
     * promoteToAdmin in HomeMemberListAdapter sends this as the event value, and onEventBus
     * matches against it. Both read this one field, so the sender and the receiver always agree on
     * the value.
     */
    public static String TRANSFER_TAG = "transfer";
}

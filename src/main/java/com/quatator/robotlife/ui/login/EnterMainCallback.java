/*
 * On a successful base-info reply, posts the "action_finish_login" event, starts the main screen
 * with type 0 and finishes the current activity. It reaches the context through
 * LoginViewModel.contextOf, so viewModel must be set first.
 */
package com.quatator.robotlife.ui.login;

import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.bean.BaseInfoBean;

import org.greenrobot.eventbus.EventBus;

class EnterMainCallback extends JsonSuccess<BaseInfoBean> {
    public LoginViewModel viewModel;

    @Override
    public void onSuccess(BaseInfoBean result) {
        EventBus.getDefault().post(new EventBusBean("action_finish_login"));
        MainActivity.startWithType(LoginViewModel.contextOf(viewModel),0);
        ((BaseActivity) LoginViewModel.contextOf(viewModel)).finish();
    }
}

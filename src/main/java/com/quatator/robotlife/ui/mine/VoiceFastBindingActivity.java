/*
 * Links or unlinks Google Assistant and Alexa through the smart-home SDK. fetchAuthorityPlatforms
 * reads the platforms that are already authorized and sets, for each one, a state, the stored
 * AuthorityBean and the row label. A row tap then starts binding if the platform is unbound, or
 * opens the SDK deauthorize page if it is bound. onResume fetches again after the first resume,
 * and a successful deauthorize result (request code 151) clears the state and fetches again.
 */
package com.quatator.robotlife.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.bind.ThingSocialLoginBindManager;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.social.auth.manager.api.AuthorityBean;
import com.calverex.smart.social.auth.manager.api.ResultCallback;
import com.calverex.smart.social.auth.manager.api.SocialAuthManagerClient;
import com.calverex.smart.speech.skill.auth.manager.bean.AuthPlatFormsBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityVoiceFastBindingBinding;

import java.util.ArrayList;

public class VoiceFastBindingActivity extends BaseActivity {


    public static void start(Context context) {
        Intent intent = new Intent(context, VoiceFastBindingActivity.class);
        context.startActivity(intent);
    }

    public ActivityVoiceFastBindingBinding binding;
    // 0 未绑定，1 已绑定
    public int googleState = 0;
    public int alexaState = 0;
    /**
     * These hold the authorization entries that fetchAuthorityPlatforms found; startUnbind needs
     * them, and they are null while the platform is unbound.
     */
    public AuthorityBean googleAuthority;
    public AuthorityBean alexaAuthority;
    /**
     * Skips the fetch on the first resume, because onCreate has already started one.
     */
    public boolean isFirstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_fast_binding);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_voice_fast_binding);
        fetchAuthorityPlatforms();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstResume) {
            fetchAuthorityPlatforms();
        }
        isFirstResume = false;
    }

    private void initView() {
        binding.secondLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // secondLabel is the Google row. If the state is 1 but no authority is stored, a
                // tap does nothing.
                if (googleState == 0) {
                    bindGoogle();
                } else if (googleState == 1 && googleAuthority != null) {
                    startUnbind(mContext, googleAuthority);
                }
            }
        });

        binding.firstLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // firstLabel is the Alexa row and follows the same bind or unbind rule.
                if (alexaState == 0) {
                    bindAlexa();
                } else if (alexaState == 1 && alexaAuthority != null) {
                    startUnbind(mContext, alexaAuthority);
                }
            }
        });
    }

    public final void bindGoogle() {
        // The stored current home id must be a numeric string, or Long.parseLong throws. The
        // result is only logged; the row updates when onResume fetches again after the user
        // returns.
        ThingSocialLoginBindManager.Companion.getInstance().googleBind(mContext, Long.parseLong(SharedPrefs.getInstance().getCurrentHomeId()), new IThingResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                LogUtil.logDebugTagged("voiceBinding", "google success = " + result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.logDebugTagged("voiceBinding", "google errorCode = " + errorCode + "； errorMessage = " + errorMessage);
            }
        });
    }

    public final void bindAlexa() {
        ThingSocialLoginBindManager.Companion.getInstance().alexaBind(mContext, Long.parseLong(SharedPrefs.getInstance().getCurrentHomeId()), new IThingResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                LogUtil.logDebugTagged("voiceBinding", "alexa success = " + result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.logDebugTagged("voiceBinding", "alexa errorCode = " + errorCode + "； errorMessage = " + errorMessage);
            }
        });
    }

    public final void fetchAuthorityPlatforms() {
        SocialAuthManagerClient.INSTANCE.getInstance(MicroContext.getApplication()).getAuthorityPlatforms(new ResultCallback<ArrayList<AuthorityBean>>() {
            @Override
            public void onSuccess(ArrayList<AuthorityBean> result) {
                // Labels, states and authorities are reset before the result is applied.
                googleState = 0;
                alexaState = 0;
                googleAuthority = null;
                alexaAuthority = null;
                binding.secondLabel.setLabel("Google Assistant");
                binding.firstLabel.setLabel("Alexa");
                // An empty or null result leaves both platforms unbound with the reset labels.
                if (result == null || result.size() == 0) {
                    binding.secondLabel.setLabel("Google Assistant");
                    binding.firstLabel.setLabel("Alexa");
                    return;
                }
                // A single entry counts as Google if its lower-cased name contains "google" or
                // "assistant", otherwise as Alexa if it contains "alexa". For example "Amazon
                // Alexa" becomes "amazon alexa" and sets alexaState. Any other name leaves both
                // unbound.
                if (result.size() == 1) {
                    if (result.get(0).getPlatformName().toLowerCase().contains("google") || result.get(0).getPlatformName().toLowerCase().contains("assistant")) {
                        googleState = 1;
                        googleAuthority = result.get(0);
                        binding.secondLabel.setLabel("Unbind Google Assistant");
                        binding.firstLabel.setLabel("Alexa");
                    } else if (result.get(0).getPlatformName().toLowerCase().contains("alexa")) {
                        alexaState = 1;
                        alexaAuthority = result.get(0);
                        binding.secondLabel.setLabel("Google Assistant");
                        binding.firstLabel.setLabel("Unbind Alexa");
                    }
                } else {
                    // Every entry is checked, and a later matching entry replaces an earlier
                    // authority. Only bound rows get "Unbind" labels; unbound rows keep the labels
                    // set by the reset.
                    for (AuthorityBean authorityBean : result) {
                        if (authorityBean.getPlatformName().toLowerCase().contains("google") || authorityBean.getPlatformName().toLowerCase().contains("assistant")) {
                            googleState = 1;
                            googleAuthority = authorityBean;
                            binding.secondLabel.setLabel("Unbind Google Assistant");
                        } else if (authorityBean.getPlatformName().toLowerCase().contains("alexa")) {
                            alexaState = 1;
                            alexaAuthority = authorityBean;
                            binding.firstLabel.setLabel("Unbind Alexa");
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }

    public final void startUnbind(Context context, AuthorityBean authorityBean) {
        try {
            // The AuthorityBean is converted to AuthPlatFormsBean by a round trip through JSON,
            // because the deauthorize page expects that Parcelable under "authority_bean". Any
            // exception is caught, so a launch that fails leaves the screen unchanged.
            AuthPlatFormsBean authority = JSON.parseObject(JSON.toJSONString(authorityBean), AuthPlatFormsBean.class);
            UrlBuilder mUrlBuilder = UrlRouter.makeBuilder(context, "SocialAuthManagerAppAction");
            Bundle bundle = new Bundle();
            bundle.putString("action", "gotoDeAuthorize");
            bundle.putParcelable("authority_bean", authority);
            // 151 is the request code that onActivityResult checks before it clears the state and
            // fetches again.
            mUrlBuilder.setRequestCode(151);
            mUrlBuilder.putExtras(bundle);
            UrlRouter.execute(mUrlBuilder);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful deauthorize result refreshes. States and authorities are cleared first
        // so taps act as bind until the refetch returns.
        if (requestCode == 151 && RESULT_OK == resultCode) {
            // 刷新语音助手状态
            googleState = 0;
            alexaState = 0;
            googleAuthority = null;
            alexaAuthority = null;
            fetchAuthorityPlatforms();
        }
    }
}

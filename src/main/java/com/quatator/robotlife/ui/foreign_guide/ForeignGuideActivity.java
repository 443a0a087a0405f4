/*
 * Guide screen for choosing a country and a language. onResume loads the saved country and
 * language from preferences, picks a locale code, applies it, and fills one field with the country
 * name in that language and the other with the language name. The next button can be clicked only
 * when both fields have text. A click on the view with id R.id.o0 stores the saved country's SMS
 * platform and host URLs, points the network layer at that host, and opens the main screen. The
 * layout reaches ForeignGuideViewModel through data binding to open the pickers, and a
 * finish-login event closes the screen.
 */
package com.quatator.robotlife.ui.foreign_guide;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.a8device.DorsarelSdkProvider;

import com.dorsarel.lib.livi.sdk.DorsarelSDK;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.SystemLocalUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.CountryOrLanguageListBean;
import com.quatator.robotlife.databinding.ActivityForeignGuideBinding;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.SharePrefsUtils;

import java.util.Locale;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public class ForeignGuideActivity extends BaseActivity implements View.OnClickListener {
    public ActivityForeignGuideBinding binding;
    public ForeignGuideViewModel viewModel;
    /**
     * Country read from preferences on each resume; its area URL and SMS settings are applied on
     * the next click.
     */
    public CountryOrLanguageListBean.DataEntity savedCountry;
    /**
     * Language read from preferences; when it is null, the system locale decides localeCode.
     */
    public CountryOrLanguageListBean.DataEntity currentCountry;
    /**
     * Locale code such as "ja-JP", taken from currentCountry's abbr or from the system locale, and
     * saved back as the app language at the end of onResume.
     */
    public String localeCode;
    /**
     * Country name in the chosen language; it keeps its previous value when no country is saved.
     */
    public String displayName;

    private void initView() {
        ColorUtils.setButtonBackgroundByAppType(binding.button,R.drawable.bg_button_type_one,R.drawable.bg_button_type_two,R.drawable.bg_button_type_three);
        binding.button.setTextColor(UIUtils.getColor(R.color.button_text));
        // The button starts dimmed and unclickable, which is the same state updateNextButton gives
        // while either field is empty; onResume then re-evaluates it.
        binding.button.setAlpha(0.6f);
        useEventBus();
        binding.titleView.setBackVisible(false);
        binding.button.setOnClickListener(this);
        binding.button.setClickable(false);

    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ForeignGuideActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foreign_guide);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_foreign_guide);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ForeignGuideViewModel.class);
        viewModel.setContext(mContext);
        // Binding the view model lets layout expressions call its picker methods.
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);

        initView();
    }
    /**
     * Both fields must have text: if either is empty or null, the button stays unclickable at
     * alpha 0.6; otherwise it is enabled at full opacity.
     */
    public final void updateNextButton() {
        Editable firstEditable = binding.secondEditText.getText();
        Editable secondEditable = binding.firstEditText.getText();
        if (TextUtils.isEmpty(firstEditable) || TextUtils.isEmpty(secondEditable)) {
            binding.button.setClickable(false);
            binding.button.setAlpha(0.6f);
        } else {
            binding.button.setClickable(true);
            binding.button.setAlpha(1f);
        }
    }
    /**
     * The first field gets displayName only when it is non-empty, so earlier text is otherwise
     * kept; the second always gets the language name, from currentCountry or from the system
     * display name of localeCode.
     */
    public final void updateFields() {
        if (!TextUtils.isEmpty(displayName)) {
            binding.firstEditText.setText(displayName);
        }
        String languageText = currentCountry != null ? currentCountry.getName() : SystemLocalUtils.getLanguageDisplayName(localeCode);
        binding.secondEditText.setText(languageText);
    }

    @Override
    public void onClick(View v) {
        if (!ViewUtils.isValidClick(v)){
            return;
        }
        int id = v.getId();
        if (id == R.id.o0){
            // With no saved country nothing is stored, but the main screen still opens below.
            if (savedCountry != null){
                int is_sms = savedCountry.getIs_sms();
                // An is_sms of 1 stores the country's SMS platform; any other value clears it to
                // an empty string.
                if (is_sms == 1){

                    SharedPrefs.getInstance().setSmsPlatform(savedCountry.getSms_platform());
                }else {
                    SharedPrefs.getInstance().setSmsPlatform("");
                }

                // Both host URL keys get the same area URL.
                SharedPrefs.getInstance().setHostUrl(savedCountry.getArea_url());
                SharedPrefs.getInstance().setOtherHostUrl(savedCountry.getArea_url());
                LogUtil.logDebugTagged(TAG, "host_url:" + savedCountry.getArea_url());

                RetrofitUrlManager.getInstance().putDomain("douban", savedCountry.getArea_url());//添加全局域名

            }
            // Opens the main screen with refresh set to true and type 0, whether or not a country
            // was saved.
            MainActivity.startWithRefresh(this, true, 0);
        }
    }

    @Override
    public void onEventBus(EventBusBean eventBusBean) {
        super.onEventBus(eventBusBean);
        // Only action_finish_login is handled, and it closes this guide; any other name does
        // nothing here.
        switch (eventBusBean.getName()) {
            case "action_finish_login":
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so values saved while another screen was on top are picked up.
        savedCountry = SharePrefsUtils.getInstance().getCountryInfo();
        currentCountry = SharePrefsUtils.getInstance().getLanguageInfo();
        final String[] strings = SystemLocalUtils.getSystemLocale();
        if (currentCountry == null){
            // Index 1 of the system locale array is used as the code, so the array must have at
            // least two entries.
            localeCode = strings[1];
        }else {
            localeCode = currentCountry.getAbbr();
        }
        SystemLocalUtils.updateLocale(localeCode);
        if (savedCountry != null) {
             // A code passes a branch if it equals the full tag or merely contains the two
             // letters, and the first match wins: "zh-TW" contains "zh" and takes the Chinese
             // name. Only this branch and the final fallback also change the SDK and app resource
             // locale; the others only pick the name.
             if (localeCode.equals("zh-CN")||localeCode.contains("zh")) {
                displayName = savedCountry.getName_zh();
                // Locale zh_CN is applied both to the SDK and to the application resources.
                Locale locale = new Locale(Locale.CHINA.getLanguage(),Locale.CHINA.getCountry());
                DorsarelSDK sdk = DorsarelSdkProvider.getSdk();
                sdk.setLocale(locale);
                Resources resources = getApplicationContext().getResources();
                Configuration configuration = resources.getConfiguration();
                configuration.setLocale(locale);
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            } else if (localeCode.equals("ja-JP")||localeCode.contains("ja")) {
                 displayName = savedCountry.getName_ja();
             }else if (localeCode.equals("it-IT")||localeCode.contains("it")) {
                 displayName = savedCountry.getName_it();
             }else if (localeCode.equals("fr-FR")||localeCode.contains("fr")) {
                 displayName = savedCountry.getName_fr();
             }else if (localeCode.equals("de-DE")||localeCode.contains("de")) {
                 displayName = savedCountry.getName_de();
             }else if (localeCode.equals("es-ES")||localeCode.contains("es")) {
                 displayName = savedCountry.getName_es();
             }else if (localeCode.equals("pt-PT")||localeCode.contains("pt")) {
                 displayName = savedCountry.getName_pt();
             }else if (localeCode.equals("ko-KR")||localeCode.contains("ko")) {
                 displayName = savedCountry.getName_ko();
             }else if (SystemLocalUtils.thaiInfo.matches(localeCode)) {
                 displayName = savedCountry.name_th;
             }else if (SystemLocalUtils.vietnameseInfo.matches(localeCode)) {
                 displayName = savedCountry.name_vi;
             }else if (SystemLocalUtils.russianInfo.matches(localeCode)) {
                 displayName = savedCountry.name_ru;
             }else {
                 displayName = savedCountry.getName_en();
                 // Locale.ENGLISH has an empty country, so this locale is plain English with no
                 // region.
                 Locale locale = new Locale(Locale.ENGLISH.getLanguage(),Locale.ENGLISH.getCountry());
                 DorsarelSDK sdk = DorsarelSdkProvider.getSdk();
                 sdk.setLocale(locale);
                 Resources resources = getApplicationContext().getResources();
                 Configuration configuration = resources.getConfiguration();
                 configuration.setLocale(locale);
                 resources.updateConfiguration(configuration, resources.getDisplayMetrics());
             }
        }
        // The fields are filled before updateNextButton so that it sees the new text.
        updateFields();
        updateNextButton();

        // Saved last, after the locale and the fields have been updated.
        SharedPrefs.getInstance().setLanguage(localeCode);
    }
}

/*
 * Lets the user pick a country or a language from a list supplied by the server, stores the pick
 * in shared preferences and closes. launch passes the "type" and "from_type" extras. onCreate
 * wires up the view model, registers the list observer, then initData reads the extras and starts
 * the request, and initView sets the title and visibility for the chosen mode. Each value the view
 * model posts on countries builds or refreshes a grid of hot entries and the full list, and
 * rebinds the letter bar. A click in either list saves the pick, may switch the app locale, and
 * ends in finish, which opens the next screen according to fromType and type.
 */
package com.quatator.robotlife.ui.select_country_or_language;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.recyclerview.MultiItemTypeAdapter;
import com.quatator.library.utils.MyContextWrapper;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.SystemLocalUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.CountryOrLanguageListBean;
import com.quatator.robotlife.databinding.ActivitySelectCountryOrLanguageBinding;
import com.quatator.robotlife.ui.foreign_guide.ForeignGuideActivity;
import com.quatator.robotlife.uitils.SharePrefsUtils;

import app.a8device.DorsarelSdkProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectCountryOrLanguageActivity extends BaseActivity {

    /**
     * Values of the "type" extra. TYPE_COUNTRY_CODE lists countries; TYPE_FOREIGN_GUIDE lists
     * languages and hides the letter bar and the hot header.
     */
    public static int TYPE_COUNTRY_CODE = 1;
    public static int TYPE_FOREIGN_GUIDE = 2;
    /**
     * Values of the "from_type" extra. finish compares them with fromType to choose which screen,
     * if any, to open on exit.
     */
    public static int FROM_MAIN = 1;
    public static int FROM_FOREIGN_GUIDE = 2;
    public SelectCountryOrLanguageViewModel viewModel;

    public ActivitySelectCountryOrLanguageBinding binding;
    /**
     * Stays -1 when the extra is absent. loadCountries and initView treat any value other than
     * TYPE_FOREIGN_GUIDE as country mode, while the click handlers treat any value other than
     * TYPE_COUNTRY_CODE as a language pick.
     */
    public int type = -1;
    public int fromType;//1:从首页/登录页，2:从新手指引
    /**
     * Both adapters are created on the first list emission and only receive new data after that.
     */
    public SelectCountryOrLanguageAdapter countryAdapter;
    public SelectHotCountryAdapter hotCountryAdapter;
    /**
     * Lets finish tell a real pick apart from leaving without one. Only the FROM_MAIN language
     * case reads it.
     */
    public boolean hasSelected = true; //选择国家或语言后为false

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country_or_language);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_country_or_language);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(SelectCountryOrLanguageViewModel.class);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);

        bindObservers();
        initData();
        // initView runs after initData, so type is already read from the intent when the title and
        // visibility are chosen.
        initView();
    }

    /**
     * The observer runs on every value the view model posts. The letter bar listener is replaced
     * on each run, so it always scans the list from the latest emission.
     */
    private void bindObservers() {
        viewModel.countries.observe(this, dataEntities -> {

            if (type == TYPE_COUNTRY_CODE) {
                binding.quickLocationBar.setVisibility(View.VISIBLE);
            }

            // The hot header is shown only when at least one entry has is_hot equal to 1.
            List<CountryOrLanguageListBean.DataEntity> hotList = filterHotList(dataEntities);
            if (hotList.size() > 0) {
                binding.headerLayout.setVisibility(View.VISIBLE);
            } else {
                binding.headerLayout.setVisibility(View.GONE);
            }
            if (hotCountryAdapter == null) {
                setupHotCountryList(hotList);
            } else {
                hotCountryAdapter.setData(hotList);
            }

            if (countryAdapter == null) {
                setupCountryList(dataEntities);
            } else {
                countryAdapter.setData(dataEntities);
            }

            binding.loadingLayout.showContent();

            // On a touch, the listener finds the first row whose abbreviation in the saved app
            // language starts with the touched letter. For example, abbreviation "C" and word "C"
            // give indexOf 0, so that row is chosen; abbreviation "AC" gives 1 and is skipped.
            binding.quickLocationBar.setOnTouchLitterChangedListener((index, word) -> {

                for (int i = 0; i < dataEntities.size(); i++) {
                    CountryOrLanguageListBean.DataEntity dataEntity = dataEntities.get(i);

                    String firstLetter = "";
                    boolean zh = SystemLocalUtils.isChineseSaved();
                    boolean it = SystemLocalUtils.isItalianSaved();
                    boolean fr = SystemLocalUtils.isFrenchSaved();
                    boolean en = SystemLocalUtils.isEnglishSaved();
                    boolean de = SystemLocalUtils.isGermanSaved();
                    boolean es = SystemLocalUtils.isSpanishSaved();
                    boolean pt = SystemLocalUtils.isPortugueseSaved();
                    // Chinese is checked first, then Italian, French, English, German, Spanish and
                    // Portuguese. Any other saved language, or none, falls back to the English
                    // abbreviation.
                    if (zh) {
                        firstLetter = dataEntity.getAbbr_zh();
                    } else if (it) {
                        firstLetter = dataEntity.getAbbr_it();
                    } else if (fr) {
                        firstLetter = dataEntity.getAbbr_fr();
                    } else if (en) {
                        firstLetter = dataEntity.getAbbr_en();
                    } else if (de) {
                        firstLetter = dataEntity.getAbbr_de();
                    } else if (es) {
                        firstLetter = dataEntity.getAbbr_es();
                    } else if (pt) {
                        firstLetter = dataEntity.getAbbr_pt();
                    } else {
                        firstLetter = dataEntity.getAbbr_en();
                    }
                    if (firstLetter.indexOf(word) == 0) {
                        // scrollToPositionWithOffset with offset 0 pins the row to the top, while
                        // scrollToPosition alone only brings it into view. The indices match the
                        // adapter because the bar is hidden whenever the search box has text.
                        binding.secondOptionList.scrollToPosition(i);
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) binding.secondOptionList.getLayoutManager();
                        if (mLayoutManager != null) {
                            mLayoutManager.scrollToPositionWithOffset(i, 0);
                        }
                        // The loop stops at the first match, so only the earliest row for a letter
                        // is ever used.
                        break;
                    }
                }
            });
            // Japanese and Korean have no abbreviation branch above, so the bar is hidden for them
            // after every emission. This overrides the VISIBLE set earlier for country mode.
            boolean jpSaved = SystemLocalUtils.isJapaneseSaved();
            boolean koSaved = SystemLocalUtils.isKoreanSaved();
            if (jpSaved || koSaved) {
                binding.quickLocationBar.setVisibility(View.GONE);
            }
        });

        viewModel.loadingLiveData.observe(this, this::showRetryButton);
    }

    /**
     * Keeps the entries whose is_hot is 1, in input order. An empty input gives an empty list,
     * which hides the header.
     */
    public final List<CountryOrLanguageListBean.DataEntity> filterHotList(List<CountryOrLanguageListBean.DataEntity> dataEntities) {
        List<CountryOrLanguageListBean.DataEntity> hotList = new ArrayList<>();
        for (CountryOrLanguageListBean.DataEntity hot : dataEntities) {
            if (hot.getIs_hot() == 1) {
                hotList.add(hot);
            }
        }
        return hotList;
    }


    /**
     * Repeats the request with the current type. The result arrives through the countries
     * observer, which calls showContent.
     */
    private void onReloadClick(View view) {
        viewModel.loadCountries(type);
    }

    /**
     * Only true changes the view; false leaves the loading layout as it is.
     */
    private void showRetryButton(Boolean showRetry) {
        if (showRetry) {
            binding.loadingLayout.showError(this::onReloadClick);
        }
    }

    /**
     * The extra keys used here must match the ones read in initData.
     */
    public static void launch(Context context, int type, int fromType) {
        Intent intent = new Intent(context, SelectCountryOrLanguageActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from_type", fromType);
        context.startActivity(intent);
    }

    /**
     * Missing extras leave both type and fromType at -1.
     */
    private void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", -1);
        fromType = intent.getIntExtra("from_type", -1);
        viewModel.loadCountries(type);
    }

    private void initView() {

        if (type == TYPE_FOREIGN_GUIDE) {
            binding.quickLocationBar.setVisibility(View.GONE);
            binding.titleView.setTitle(UIUtils.getStringRes(R.string.select_language));
            // Language mode sets the stored product net message and product list data to empty
            // strings.
            SharePrefsUtils.getInstance().setProductNetMsg("");
            SharePrefsUtils.getInstance().setProductListData("");
            binding.headerLayout.setVisibility(View.GONE);
        } else {
            binding.headerLayout.setVisibility(View.VISIBLE);
            binding.quickLocationBar.setVisibility(View.VISIBLE);
            binding.titleView.setTitle(UIUtils.getStringRes(R.string.select_country));
        }
        // Runs after the mode settings so that the Japanese/Korean rule wins over the VISIBLE set
        // for country mode.
        boolean jpSaved = SystemLocalUtils.isJapaneseSaved();
        boolean koSaved = SystemLocalUtils.isKoreanSaved();
        if (jpSaved || koSaved) {
            binding.quickLocationBar.setVisibility(View.GONE);
        }
    }

    /**
     * Called once, with the first emitted list. The click handler looks up entities by position in
     * that same captured list.
     */
    private void setupCountryList(List<CountryOrLanguageListBean.DataEntity> dataEntities) {
        binding.secondOptionList.setLayoutManager(new LinearLayoutManager(this));
        countryAdapter = new SelectCountryOrLanguageAdapter(this, R.layout.item_country_or_language, dataEntities, type);
        binding.secondOptionList.setAdapter(countryAdapter);
        countryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                CountryOrLanguageListBean.DataEntity dataEntity = dataEntities.get(position);
                // Country mode saves the whole entity plus its phone code and id, and leaves the
                // locale alone.
                if (type == TYPE_COUNTRY_CODE) {
                    SharePrefsUtils.getInstance().setCountryInfo(dataEntity);
                    SharedPrefs.getInstance().setCountryCode(dataEntity.getPhoneCode());
                    SharedPrefs.getInstance().setCountryId(dataEntity.getId());
                } else {
                    String languageName;
                    // Language mode saves the abbreviation and the entity, and clears the stored
                    // update-version info. It then applies the new locale to mContext before the
                    // country check below.
                    SharedPrefs.getInstance().setLanguage(dataEntity.getAbbr());
                    SharePrefsUtils.getInstance().setLanguageInfo(dataEntity);
                    SharedPrefs.getInstance().setLanguage(dataEntity.getAbbr());
                    SharePrefsUtils.getInstance().setUpdateVersionInfo(null);

                    MyContextWrapper.applyLocale(mContext);

                    // Checks whether the saved country entity has a name field for the new
                    // language. The entity is serialized to JSON, and the key "name_" plus the
                    // part of abbr before "-" is looked up; for "pt-BR" the key is "name_pt". A
                    // missing or null value calls saveSelectedCountry, which refetches the list
                    // and stores the fresh entry with the same id. An empty abbr or no saved
                    // country skips the check.
                    String abbr = dataEntity.getAbbr();
                    CountryOrLanguageListBean.DataEntity countryInfo = SharePrefsUtils.getInstance().getCountryInfo();

                    if (!TextUtils.isEmpty(abbr)) {
                        if (countryInfo != null) {
                            String languageStr = JSON.toJSONString(countryInfo);
                            JSONObject jsonObject = JSON.parseObject(languageStr);
                            languageName = "name_" + abbr.split("-")[0];
                            Object o = jsonObject.get(languageName);
                            if (o == null) {
                                viewModel.saveSelectedCountry(countryInfo.getId());
                            }
                        }
                    }
                }

                // Only an exact "zh-CN" gets the Chinese locale on the application resources;
                // every other language pick gets English. Country picks leave the locale as is.
                if ("zh-CN".equals(dataEntity.getAbbr())) {//中文
                    DorsarelSdkProvider.getSdk().setLocale(Locale.CHINA);

                    Resources resources = SelectCountryOrLanguageActivity.this.getApplicationContext().getResources();
                    Configuration config = resources.getConfiguration();
                    config.setLocale(Locale.CHINA);
                    resources.updateConfiguration(config, resources.getDisplayMetrics());
                } else if (type != TYPE_COUNTRY_CODE) {
                    DorsarelSdkProvider.getSdk().setLocale(Locale.ENGLISH);
                    Resources resources = SelectCountryOrLanguageActivity.this.getApplicationContext().getResources();
                    Configuration config = resources.getConfiguration();
                    config.setLocale(Locale.ENGLISH);
                    resources.updateConfiguration(config, resources.getDisplayMetrics());

                }
                // Cleared before finish so that finish can see a pick was made.
                hasSelected = false;
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The letter bar and its layout are hidden in language mode and shown otherwise.
        binding.quickLocationBar.setVisibility(type == TYPE_FOREIGN_GUIDE ? View.GONE : View.VISIBLE);
        binding.quickLocationLayout.setVisibility(type == TYPE_FOREIGN_GUIDE ? View.GONE : View.VISIBLE);
        binding.confirmText.setText(UIUtils.getStringRes(R.string.select_country));
        binding.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clearing the keyword brings back the hint and, where the list shows it, the
                // letter bar; any text hides the bar. Results arrive in the callback and replace
                // the adapter data without touching viewModel.countries.
                String keyword = binding.searchEditText.getText().toString();
                boolean isEmpty = TextUtils.isEmpty(keyword);
                binding.confirmText.setText(isEmpty ? UIUtils.getStringRes(R.string.select_country) : "");
                binding.confirmText.setEnabled(!isEmpty);
                binding.quickLocationBar.setVisibility(isEmpty && type != TYPE_FOREIGN_GUIDE
                        && !SystemLocalUtils.isJapaneseSaved() && !SystemLocalUtils.isKoreanSaved() ? View.VISIBLE : View.GONE);

                // filterCountries calls back before returning, so the adapter already holds the
                // results when this method ends.
                viewModel.filterCountries(keyword, data -> countryAdapter.setData(data));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Uses the same save and locale logic as the full list, without the stored-country check. The
     * grid has three columns, and the handler looks up entities in the hotList passed here.
     */
    public final void setupHotCountryList(List<CountryOrLanguageListBean.DataEntity> hotList) {
        binding.optionList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        hotCountryAdapter = new SelectHotCountryAdapter(this, R.layout.item_hot_country, hotList);
        binding.optionList.setAdapter(hotCountryAdapter);
        hotCountryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                CountryOrLanguageListBean.DataEntity dataEntity = hotList.get(position);
                if (type == TYPE_COUNTRY_CODE) {
                    SharePrefsUtils.getInstance().setCountryInfo(dataEntity);
                    SharedPrefs.getInstance().setCountryCode(dataEntity.getPhoneCode());
                    SharedPrefs.getInstance().setCountryId(dataEntity.getId());
                } else {
                    SharedPrefs.getInstance().setLanguage(dataEntity.getAbbr());
                    SharePrefsUtils.getInstance().setLanguageInfo(dataEntity);
                    SharedPrefs.getInstance().setLanguage(dataEntity.getAbbr());
                    SharePrefsUtils.getInstance().setUpdateVersionInfo(null);
                    MyContextWrapper.applyLocale(mContext);


                }
                // Applies the same locale rule as the full list: only "zh-CN" gets the Chinese
                // locale, and any other language pick gets English.
                if ("zh-CN".equals(dataEntity.getAbbr())) {//中文
                    DorsarelSdkProvider.getSdk().setLocale(Locale.CHINA);
                    Resources resources = SelectCountryOrLanguageActivity.this.getApplicationContext().getResources();
                    Configuration config = resources.getConfiguration();
                    config.setLocale(Locale.CHINA);
                    resources.updateConfiguration(config, resources.getDisplayMetrics());
                } else if (type != TYPE_COUNTRY_CODE) {
                    DorsarelSdkProvider.getSdk().setLocale(Locale.ENGLISH);
                    Resources resources = SelectCountryOrLanguageActivity.this.getApplicationContext().getResources();
                    Configuration config = resources.getConfiguration();
                    config.setLocale(Locale.ENGLISH);
                    resources.updateConfiguration(config, resources.getDisplayMetrics());

                }
                hasSelected = false;
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Every finish of this screen passes through here. From the guide in language mode,
     * ForeignGuideActivity opens whether or not a pick was made. From the main screen in language
     * mode, MainActivity on the current home opens only after a pick. Other combinations just
     * close.
     */
    @Override
    public void finish() {

        if (fromType == FROM_FOREIGN_GUIDE && type == TYPE_FOREIGN_GUIDE) {
            ForeignGuideActivity.start(mContext);
        } else if (fromType == FROM_MAIN && type == TYPE_FOREIGN_GUIDE) {
            if (!hasSelected) {
                MainActivity.startWithHome(mContext, 0, SharedPrefs.getInstance().getCurrentHomeId());
            }
        }
        super.finish();
    }
}

/*
 * Fetches the country or language list, publishes it through countries and keeps a copy in
 * allCountries for local search. The activity observes countries to fill its lists and
 * loadingLiveData to show a retry button. filterCountries works only from allCountries and answers
 * through a callback, not through the LiveData. saveSelectedCountry sends a separate request to
 * refresh the stored country entry by id.
 */
package com.quatator.robotlife.ui.select_country_or_language;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.IError;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.bean.CountryOrLanguageListBean;
import com.quatator.robotlife.uitils.SharePrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryOrLanguageViewModel extends BaseViewModel {

    /**
     * Set only when a load succeeds; the activity's observer rebuilds its lists from each value.
     */
    public MutableLiveData<List<CountryOrLanguageListBean.DataEntity>> countries = new MutableLiveData<>();

    /**
     * Local copy searched by filterCountries. It stays empty until the first successful load, so a
     * search before then returns nothing.
     */
    public List<CountryOrLanguageListBean.DataEntity> allCountries = new ArrayList<>();

    /**
     * Calls the observer before returning. An empty keyword yields a fresh copy of the full list.
     * Otherwise the keyword is lower-cased and matched as a substring of the lower-cased Chinese,
     * English, French, Japanese and Italian names; "an" matches "France". Names in other languages
     * are not searched.
     */
    public void filterCountries(String keyword, Observer<List<CountryOrLanguageListBean.DataEntity>> observer) {
        if (TextUtils.isEmpty(keyword)) {
            observer.onChanged(new ArrayList<>(allCountries));
        } else {
            keyword = keyword.toLowerCase();
            List<CountryOrLanguageListBean.DataEntity> filtered = new ArrayList<>();
            for (CountryOrLanguageListBean.DataEntity country : allCountries) {
                if (country.getName_zh().toLowerCase().contains(keyword)
                        || country.getName_en().toLowerCase().contains(keyword)
                        || country.getName_fr().toLowerCase().contains(keyword)
                        || country.getName_ja().toLowerCase().contains(keyword)
                        || country.getName_it().toLowerCase().contains(keyword)) {
                    filtered.add(country);
                }
            }
            observer.onChanged(filtered);
        }
    }

    /**
     * TYPE_FOREIGN_GUIDE requests the language list; any other value requests the country list.
     */
    public void loadCountries(int type) {
        String url = null;
        if (type == SelectCountryOrLanguageActivity.TYPE_FOREIGN_GUIDE) {
            url = Config.URL.clientLanguageListUrl;
        } else {
            url = Config.URL.clientCountryListUrl;
        }
        RestClient.builder()
                .url(url)
                .success(new JsonSuccess<CountryOrLanguageListBean>() {
                    @Override
                    public void onSuccess(CountryOrLanguageListBean info) {
                        List<CountryOrLanguageListBean.DataEntity> data = info.getData();
                        // countries is set before allCountries is refilled. Clearing first means a
                        // reload replaces the copy instead of appending to it.
                        countries.setValue(data);
                        allCountries.clear();
                        allCountries.addAll(data);
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // true makes the activity show its error view with a reload action; the
                        // code and message are also uploaded and logged.
                        loadingLiveData.setValue(true);
                        UIUtils.uploadLog("10003", "SelectCountryOrLanguage code = " + code + "; message = " + msg);
                        LogUtil.logDebugTagged("selectCountryOrLanguage", "code = " + code + "; message = " + msg);
                    }
                })
                .build()
                .request();
    }

    /**
     * Refetches the full country list and stores the first entry whose id equals countryId. If
     * nothing matches, the stored entry stays unchanged, and a failed request is only logged.
     */
    public void saveSelectedCountry(int countryId) {
        RestClient.builder()
                .url(Config.URL.clientCountryListUrl)
                .success(new JsonSuccess<CountryOrLanguageListBean>() {
                    @Override
                    public void onSuccess(CountryOrLanguageListBean info) {
                        List<CountryOrLanguageListBean.DataEntity> data = info.getData();
                        for (CountryOrLanguageListBean.DataEntity dataEntityInCountryList : data) {
                            if (countryId == dataEntityInCountryList.getId()) {
                                SharePrefsUtils.getInstance().setCountryInfo(dataEntityInCountryList);
                                break;
                            }
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        LogUtil.logDebugTagged("selectCountryOrLanguage", "save country code = " + code + "; message = " + msg);
                    }
                })
                .build()
                .request();
    }
}

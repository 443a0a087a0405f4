package com.quatator.robotlife.ui.foreign_guide;

import com.quatator.library.base.BaseViewModel;
import com.quatator.robotlife.ui.select_country_or_language.SelectCountryOrLanguageActivity;

public class ForeignGuideViewModel extends BaseViewModel {
    /**
     * Opens the selector for countries. This screen stays open, and onResume picks up the choice.
     */
    public void openCountryPicker() {
        SelectCountryOrLanguageActivity.launch(context,SelectCountryOrLanguageActivity.TYPE_COUNTRY_CODE,SelectCountryOrLanguageActivity.FROM_FOREIGN_GUIDE);
    }

    /**
     * Opens the selector for languages and then finishes this screen. context must be a
     * ForeignGuideActivity, or the cast throws.
     */
    public void openLanguagePicker() {
        SelectCountryOrLanguageActivity.launch(context,SelectCountryOrLanguageActivity.TYPE_FOREIGN_GUIDE,SelectCountryOrLanguageActivity.FROM_FOREIGN_GUIDE);
        ((ForeignGuideActivity)context).finish();
    }
}

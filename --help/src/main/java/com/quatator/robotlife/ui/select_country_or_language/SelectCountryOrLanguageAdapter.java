package com.quatator.robotlife.ui.select_country_or_language;

import android.content.Context;

import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.library.utils.SystemLocalUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.CountryOrLanguageListBean;

import java.util.List;

/**
 * Rows for the country or language list. The name shown depends on the list type and the saved app
 * language.
 */
class SelectCountryOrLanguageAdapter extends CommonAdapter<CountryOrLanguageListBean.DataEntity> {
    public int type;

    public SelectCountryOrLanguageAdapter(Context context, int layoutId, List<CountryOrLanguageListBean.DataEntity> datas, int type) {
        super(context, layoutId, datas);
        this.type = type;
    }


    /**
     * Saved-language checks run on every row bind, so a language change shows up on the next
     * redraw.
     */
    @Override
    public void convert(ViewHolder holder, CountryOrLanguageListBean.DataEntity dataEntity, int position) {
        boolean zh = SystemLocalUtils.isChineseSaved();
        boolean en = SystemLocalUtils.isEnglishSaved();
        boolean ja = SystemLocalUtils.isJapaneseSaved();
        boolean it = SystemLocalUtils.isItalianSaved();
        boolean fr = SystemLocalUtils.isFrenchSaved();
        boolean de = SystemLocalUtils.isGermanSaved();
        boolean es = SystemLocalUtils.isSpanishSaved();
        boolean pt = SystemLocalUtils.isPortugueseSaved();
        boolean ko = SystemLocalUtils.isKoreanSaved();

        // Language entries show their own name with the language mark. Country entries show the
        // name in the saved language with the country mark.
        if (type == SelectCountryOrLanguageActivity.TYPE_FOREIGN_GUIDE) {
            holder.setText(R.id.tv_name, dataEntity.getName());
            holder.setVisible(R.id.country_mark, false);
            holder.setVisible(R.id.language_mark, true);
        } else {
            // The first matching saved language wins. Thai, Vietnamese and Russian read the fields
            // directly, and anything unmatched falls back to English.
            if (zh) {
                holder.setText(R.id.tv_name, dataEntity.getName_zh());
            } else if (en) {
                holder.setText(R.id.tv_name, dataEntity.getName_en());
            } else if (ja) {
                holder.setText(R.id.tv_name, dataEntity.getName_ja());
            } else if (it) {
                holder.setText(R.id.tv_name, dataEntity.getName_it());
            } else if (fr) {
                holder.setText(R.id.tv_name, dataEntity.getName_fr());
            } else if (de) {
                holder.setText(R.id.tv_name, dataEntity.getName_de());
            } else if (es) {
                holder.setText(R.id.tv_name, dataEntity.getName_es());
            } else if (pt) {
                holder.setText(R.id.tv_name, dataEntity.getName_pt());
            } else if (ko) {
                holder.setText(R.id.tv_name, dataEntity.getName_ko());
            } else if (SystemLocalUtils.isSavedLanguage(SystemLocalUtils.thaiInfo)) {
                holder.setText(R.id.tv_name, dataEntity.name_th);
            } else if (SystemLocalUtils.isSavedLanguage(SystemLocalUtils.vietnameseInfo)) {
                holder.setText(R.id.tv_name, dataEntity.name_vi);
            } else if (SystemLocalUtils.isSavedLanguage(SystemLocalUtils.russianInfo)) {
                holder.setText(R.id.tv_name, dataEntity.name_ru);
            } else {
                holder.setText(R.id.tv_name, dataEntity.getName_en());
            }

            holder.setVisible(R.id.country_mark, true);
            holder.setVisible(R.id.language_mark, false);
        }

    }
}

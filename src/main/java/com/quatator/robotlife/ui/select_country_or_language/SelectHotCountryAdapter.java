/*
 * Binds each hot-country entry to a grid cell. It shows the country name for the device language
 * in tv_name, and makes the cell at position 3 span the full width of a staggered grid. The
 * language checks run in a fixed order, and a language that none of them matches falls back to the
 * English name. Full span is set explicitly for every other position as well, because recycled
 * item views keep the layout params from their last bind.
 */
package com.quatator.robotlife.ui.select_country_or_language;

import android.content.Context;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.library.utils.SystemLocalUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.CountryOrLanguageListBean;

import java.util.List;

public class SelectHotCountryAdapter extends CommonAdapter<CountryOrLanguageListBean.DataEntity> {
    public SelectHotCountryAdapter(Context context, int layoutId, List<CountryOrLanguageListBean.DataEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, CountryOrLanguageListBean.DataEntity country, int position) {

        // All flags are read again on every bind, but only the first true one in the chain below
        // is used, so the order of the checks decides the result if more than one could match.
        boolean isZhCN = SystemLocalUtils.isChinese();
        boolean isEnUS = SystemLocalUtils.isEnglish();
        boolean isJaJP = SystemLocalUtils.isJapanese();
        boolean isItIT = SystemLocalUtils.isItalian();
        boolean isFrFR = SystemLocalUtils.isFrench();
        boolean isDeDE = SystemLocalUtils.isGerman();
        boolean isEsES = SystemLocalUtils.isSpanish();
        boolean isPtPT = SystemLocalUtils.isPortuguese();
        boolean isKoKR = SystemLocalUtils.isKorean();

        if (isZhCN) {
            holder.setText(R.id.tv_name, country.getName_zh());
        } else if (isEnUS) {
            holder.setText(R.id.tv_name, country.getName_en());
        } else if (isJaJP) {
            holder.setText(R.id.tv_name, country.getName_ja());
        } else if (isItIT) {
            holder.setText(R.id.tv_name, country.getName_it());
        } else if (isFrFR) {
            holder.setText(R.id.tv_name, country.getName_fr());
        } else if (isDeDE) {
            holder.setText(R.id.tv_name, country.getName_de());
        } else if (isEsES) {
            holder.setText(R.id.tv_name, country.getName_es());
        } else if (isPtPT) {
            holder.setText(R.id.tv_name, country.getName_pt());
        } else if (isKoKR) {
            holder.setText(R.id.tv_name, country.getName_ko());
        } else if (SystemLocalUtils.isLanguage(SystemLocalUtils.LANGUAGE_TH)) {
            holder.setText(R.id.tv_name, country.name_th);
        } else if (SystemLocalUtils.isLanguage(SystemLocalUtils.LANGUAGE_VI)) {
            holder.setText(R.id.tv_name, country.name_vi);
        } else if (SystemLocalUtils.isLanguage(SystemLocalUtils.LANGUAGE_RU)) {
            holder.setText(R.id.tv_name, country.name_ru);
        } else {
            holder.setText(R.id.tv_name, country.getName_en());
        }

        //adapter 中，if get position == 3 then 设置为满屏显示。
        if (position == 3) {
            // The cast assumes the RecyclerView uses a StaggeredGridLayoutManager; with any other
            // layout manager it throws ClassCastException.
            StaggeredGridLayoutManager.LayoutParams param = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            param.setFullSpan(true);
            holder.itemView.setLayoutParams(param);
        } else {
            // Needed because a holder reused from position 3 would otherwise still span the whole
            // row.
            StaggeredGridLayoutManager.LayoutParams param = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            param.setFullSpan(false);
            holder.itemView.setLayoutParams(param);
        }
    }
}

/*
 * Passes the parsed survey template to its owning RatingPopupCallback, which shows the survey
 * dialog and reports it as shown.
 */
package com.quatator.robotlife;

import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.robotlife.bean.TemplateConfigBean;

class SurveyTemplateCallback extends JsonSuccess<TemplateConfigBean> {
    public final RatingPopupCallback parent;

    public SurveyTemplateCallback(RatingPopupCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(TemplateConfigBean entity) {
        RatingPopupCallback.showTemplateSurvey(parent, entity);
    }



}

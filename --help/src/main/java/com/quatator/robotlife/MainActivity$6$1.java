package com.quatator.robotlife;

import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.robotlife.bean.TemplateConfigBean;

/**
 * Passes the fetched template to the outer callback, which shows the survey dialog.
 */
class MainActivity$6$1 extends JsonSuccess<TemplateConfigBean> {
    public final MainActivity$6 parent;

    public MainActivity$6$1(MainActivity$6 parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(TemplateConfigBean entity) {
        MainActivity$6.showTemplateSurvey(parent, entity);
    }



}

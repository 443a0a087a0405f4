/*
 * Handles the rating-check response sent by MainActivity.reportDeviceInfo. When
 * data.needToPopUpRating is true, it requests the survey template. A parsed template reaches
 * showSurvey through SurveyTemplateCallback, while an error or failure shows the survey with a
 * null config. Once a dialog shows, the activity reports it to the server.
 */
package com.quatator.robotlife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.ISuccess;
import com.quatator.robotlife.bean.TemplateConfigBean;
import com.quatator.robotlife.dialog.SurveyDialog;

class RatingPopupCallback implements ISuccess {
    public final MainActivity hostActivity;

    public RatingPopupCallback(MainActivity activity) {
        this.hostActivity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        try {
            // The data field is turned back into text and parsed again. A missing data field or
            // flag throws, a null unboxing in the flag's case, and the catch below stops any
            // survey request.
            JSONObject root = JSON.parseObject(response.toString());
            JSONObject dataObj = JSON.parseObject(String.valueOf(root.get("data")));
            boolean triggerSurvey = (Boolean) dataObj.get("needToPopUpRating");
            if (triggerSurvey) {
                RestClient.builder().url(Config.URL.SURVEY_TEMPLATE)
                        .success(new SurveyTemplateCallback(this))
                        .failure(() -> {
                            onTemplateRequestFinished();
                        })
                        .error((code, msg) -> {
                            onTemplateRequestError(code, msg);
                        })
                        .build().get();

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showTemplateSurvey(RatingPopupCallback callback, TemplateConfigBean config) {
        callback.showSurvey(config);
    }

    /**
     * If the dialog throws, the shown report is skipped and the exception ignored.
     */
    public final void showSurvey(TemplateConfigBean config) {
        try {
            new SurveyDialog(MainActivity.getHostContext(hostActivity), config).showSurvey();
            MainActivity.markSurveyShownStatic(hostActivity);
        } catch (Exception ignored) {
        }
    }

    public final void onTemplateRequestError(int code, String msg) {
        showSurvey(null);
    }

    public final void onTemplateRequestFinished() {
        showSurvey(null);
    }
}

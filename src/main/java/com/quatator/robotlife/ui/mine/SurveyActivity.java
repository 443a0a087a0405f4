/*
 * Shows a survey entry whose divider is visible until the survey is marked done in SharedPrefs. A
 * tap opens the survey form with an ACTION_VIEW intent. On the first tap it also sets the done
 * flag, posts an "attend_survey" EventBusBean so other screens can react, and hides the divider.
 */
package com.quatator.robotlife.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityColorSurveyBinding;

import org.greenrobot.eventbus.EventBus;

public class SurveyActivity extends BaseActivity {
    public ActivityColorSurveyBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_survey);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_color_survey);
        initView();

    }

    private void initView() {
        boolean surveyDone = SharedPrefs.getInstance().isColorSurvey();
        // The divider shows only while the survey is not yet done.
        if (surveyDone) {
            binding.viewDivider.setVisibility(View.GONE);
        } else {
            binding.viewDivider.setVisibility(View.VISIBLE);
        }
        binding.tvSurveyTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri urlInfo = Uri.parse("https://forms.example/survey");
                intent.setData(urlInfo);
                startActivity(intent);
                // The flag is checked again so the event is posted and the flag set only once,
                // across later taps and restarts; later taps just open the form again.
                if(!SharedPrefs.getInstance().isColorSurvey()){
                    SharedPrefs.getInstance().setColorSurvey(true);
                    EventBus.getDefault().post(new EventBusBean("attend_survey"));
                    binding.viewDivider.setVisibility(View.GONE);
                }
            }
        });
    }
}

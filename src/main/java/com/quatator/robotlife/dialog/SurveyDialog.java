/*
 * Runs a star-rating survey in a translucent dialog. showSurvey shows the window and starts a
 * three-second countdown, after which the close icon appears. It then waits for the single rating
 * the bar accepts. That rating is posted to the server, and the items configured for that star
 * count are taken one at a time by nextDataDto, which advances the shared itemIndex over
 * starItems. Each item is drawn by bindItem and revealed by showResultPanel after a short delay;
 * Next, Submit and template 6 each pull the following item, and the dialog dismisses when none
 * remain. A rating whose first item is missing or has template 0 goes to onRatingSelected instead,
 * which sets actionState for the action button.
 */
package com.quatator.robotlife.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.ISuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SystemLocalUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.library.view.SimpleTextWatcher;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.TemplateConfigBean;
import com.quatator.robotlife.h5.AndroidH5Activity;
import com.quatator.robotlife.uitils.CollectionUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.widget.MediumButton;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Implements OnClickListener so that every tappable view registered in initView is routed to the
 * single onClick, which dispatches on the view id.
 */
public class SurveyDialog extends androidx.appcompat.app.AlertDialog implements View.OnClickListener {

    public TextView titleText;
    public TextView descriptionText;
    public ImageView picImage;
    public TextView inputHintText;
    public EditText inputEdit;
    public MediumButton nextButton;
    public MediumButton submitButton;
    public MediumButton skipButton;
    public LinearLayout buttonLayout;
    public LinearLayout footerLayout;
    /**
     * The item most recently returned by nextDataDto; submitFeedback reads its input type and
     * template id from here.
     */
    public TemplateConfigBean.DataDTO currentDto;
    /**
     * Time in milliseconds of the last length-limit toast, used to show that toast at most once
     * per 2500 ms.
     */
    public long lastToastTime;

    /**
     * Stays -1 until onRatingSelected picks an action: 1 after five stars (open the order link), 2
     * after one or two stars (open the help page, set one second later). With any other value
     * btn_action only dismisses.
     */
    public int actionState = -1;
    public MaterialRatingBar ratingBar;
    public ImageView closeIcon;
    public TextView resultTitleText;
    public TextView resultHintText;
    public TextView subtitleText;
    public TextView retryText;
    public TextView feedbackText;
    public MediumButton actionButton;
    public LinearLayout praiseLayout;
    public LinearLayout ratingResultLayout;
    public LinearLayout resultLayout;
    public TextView countdownText;
    public TextView hintColorText;
    /**
     * The chosen rating cut to an int; every later nextDataDto call uses it to fetch the list for
     * the same star count.
     */
    public int starIndex = 0;
    /**
     * Enforced by the text watcher; it is 50 unless the rating listener sees that the first item
     * taken has input type 3, which raises it to 250 for the rest of the survey.
     */
    public int maxTextLength=50;



    /**
     * Position of the next item in starItems; showSurvey resets it to 0 and each successful
     * nextDataDto call adds one.
     */
    public int itemIndex = 0;
    /**
     * The item list for the current star count, replaced from config on every nextDataDto call and
     * cleared by showSurvey.
     */
    public List<TemplateConfigBean.DataDTO> starItems = new ArrayList<>();

    public final Context context;
    public final TemplateConfigBean config;

    public SurveyDialog(Context context, TemplateConfigBean config) {
        // A translucent theme with no title bar, so only the dialog_survey layout is drawn over
        // the screen.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.config = config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_survey);
        // Must run after setContentView so that findViewById resolves views from dialog_survey;
        // showSurvey calls show() before it touches ratingBar, so this has already run by then.
        initView();
    }


    private void initView() {
        titleText = (TextView) this.findViewById(R.id.tv_survey_title);
        descriptionText = (TextView) this.findViewById(R.id.tv_survey_description);
        picImage = (ImageView) this.findViewById(R.id.iv_survey_pic);
        inputHintText = (TextView) this.findViewById(R.id.tv_input_hint);
        inputEdit = (EditText) this.findViewById(R.id.et_feedback);
        nextButton = (MediumButton) this.findViewById(R.id.btn_next);
        submitButton = (MediumButton) this.findViewById(R.id.btn_submit);
        skipButton = (MediumButton) this.findViewById(R.id.btn_skip);
        buttonLayout = (LinearLayout) this.findViewById(R.id.ll_buttons);
        footerLayout = (LinearLayout) this.findViewById(R.id.ll_footer);
        // Each button background is one of three drawables, picked by app type; the same pick is
        // used for submit and action below.
        nextButton.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.bg_button_type1, R.drawable.bg_button_type2, R.drawable.bg_button_type3));
        submitButton.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.bg_button_type1, R.drawable.bg_button_type2, R.drawable.bg_button_type3));

        ratingBar = (MaterialRatingBar) this.findViewById(R.id.rating_bar);
        closeIcon = (ImageView) this.findViewById(R.id.iv_close);
        resultTitleText = (TextView) this.findViewById(R.id.tv_result_title);
        resultHintText = (TextView) this.findViewById(R.id.tv_result_hint);
        subtitleText = (TextView) this.findViewById(R.id.tv_subtitle);
        retryText = (TextView) this.findViewById(R.id.tv_retry);
        feedbackText = (TextView) this.findViewById(R.id.tv_feedback);
        actionButton = (MediumButton) this.findViewById(R.id.btn_action);
        praiseLayout = (LinearLayout) this.findViewById(R.id.ll_praise);
        ratingResultLayout = (LinearLayout) this.findViewById(R.id.ll_rating_result);
        resultLayout = (LinearLayout) this.findViewById(R.id.ll_result);
        countdownText = (TextView) this.findViewById(R.id.tv_countdown);
        hintColorText = (TextView) this.findViewById(R.id.tv_hint_color);
        int color = ColorUtils.pickColorByAppType(UIUtils.getColor(com.quatator.library.R.color.colorRes3), UIUtils.getColor(com.quatator.library.R.color.colorRes4), UIUtils.getColor(com.quatator.library.R.color.colorRes5));
        hintColorText.setTextColor(color);
        actionButton.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.bg_button_type1, R.drawable.bg_button_type2, R.drawable.bg_button_type3));

        closeIcon.setOnClickListener(this);
        retryText.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        // Submit starts dimmed and unclickable; the text watcher below enables it only while the
        // input holds text.
        submitButton.setAlpha(0.3f);
        submitButton.setClickable(false);
        inputEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Cuts input to maxTextLength. For example, pasting 60 characters with a limit of
                // 50 deletes positions 50 to 60. That edit calls this method again, which then
                // sees exactly 50 characters and skips the cut.
                if (s.length() > maxTextLength) {
                    s.delete(maxTextLength, s.length());
                    long currentTime = System.currentTimeMillis();
                    // Throttles the limit toast so that continued typing past the limit shows it
                    // at most once per 2.5 seconds.
                    if (currentTime - lastToastTime > 2500) {
                        showToast(String.format(UIUtils.getStringRes(R.string.input_limit_format), maxTextLength));
                        lastToastTime = System.currentTimeMillis();
                    }
                }
                // Reached after any truncation, so the button state always reflects the final
                // length.
                if (s.length() > 0) {
                    submitButton.setAlpha(1);
                    submitButton.setClickable(true);
                } else {
                    submitButton.setAlpha(0.3f);
                    submitButton.setClickable(false);
                }
            }
        });

    }


    /**
     * Left empty, so the back key cannot close the dialog; only close, skip, the action button or
     * an internal dismiss can.
     */
    @Override
    public void onBackPressed() {
        //不处理点击返回退出事件
    }

    /**
     * Returns the item at itemIndex in the config list for this rating and advances the index. It
     * returns null when config is null, the list is empty, or the index has passed the end. For
     * example, with two items for 4 stars, successive calls return item 0, then item 1, then null.
     */
    public final TemplateConfigBean.DataDTO nextDataDto(int rating) {
        TemplateConfigBean.DataDTO dto = null;
        if (config != null) {
            if (!CollectionUtils.isCollectionEmpty(config.getData().getCurrentStarData(rating))) {
                starItems = config.getData().getCurrentStarData(rating);
                if (starItems.size() > 0 && itemIndex < starItems.size()) {
                    dto = starItems.get(itemIndex);
                    currentDto = starItems.get(itemIndex);
                    itemIndex++;
                }
            }
        }
        return dto;
    }

    /**
     * Builds a centred short toast with a custom view: a padded TextView inside a LinearLayout
     * with the toast background.
     */
    public final void showToast(String message) {
        android.widget.Toast toast = new android.widget.Toast(context);
        toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        LinearLayout linLayout = new LinearLayout(context);
        linLayout.setBackground(context.getDrawable(R.drawable.bg_toast));
        TextView msgTextView = new TextView(context);
        msgTextView.setText(message);
        msgTextView.setTextColor(UIUtils.getColor(R.color.toast_text));
        msgTextView.setTextSize(14);
        // Padding is in raw pixels, while the maximum width and minimum height below are converted
        // from dp.
        msgTextView.setPadding(32, 16, 32, 16);
        msgTextView.setMaxWidth(UIUtils.dpToPx(303));
        msgTextView.setMinHeight(UIUtils.dpToPx(42));
        msgTextView.setGravity(Gravity.FILL_VERTICAL);
        linLayout.addView(msgTextView);
        toast.setView(linLayout);
        toast.setDuration(android.widget.Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * Shows the rating-result panel and chooses a reaction by band. Five stars show the praise
     * row. A rating above 0 and below 3 switches to the help prompt one second later. A rating
     * from 3 up to below 5 dismisses and toasts one second later. A rating of 0 only swaps the
     * panels.
     */
    public final void onRatingSelected(MaterialRatingBar bar, float rating) {
        ratingResultLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        if (rating >= 5) {
            actionState = 1;
            if (praiseLayout != null) {
                praiseLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (praiseLayout != null) {
                praiseLayout.setVisibility(View.GONE);
            }
            if (rating > 0 && rating < 3) {
                // Runs 1000 ms later on the main looper; until then actionState is still -1, so an
                // earlier tap on btn_action only dismisses.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        actionState = 2;
                        if (resultTitleText != null) {
                            resultTitleText.setText(R.string.survey_low_rating_title);
                        }
                        if (resultHintText != null) {
                            resultHintText.setVisibility(View.GONE);
                        }
                        if (subtitleText != null) {
                            subtitleText.setText(R.string.survey_low_rating_subtitle);
                        }
                        if (actionButton != null) {
                            actionButton.setText(R.string.survey_low_rating_button);
                            actionButton.setVisibility(View.VISIBLE);
                        }
                        // Hiding the bar leaves the help prompt and its action button as the only
                        // content of the result panel.
                        if (bar != null) {
                            bar.setVisibility(View.GONE);
                        }

                    }
                }, 1000);

            } else if (rating >= 3 && rating < 5) {
                //延迟后隐藏弹框，并用 Toast 显示提示
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        showToast(UIUtils.getStringRes(R.string.survey_low_rating_title));
                    }
                }, 1000);
            }
        }
    }

    /**
     * Switches from the rating-result panel to the item panel that bindItem has just filled.
     */
    public final void showResultPanel() {
        resultLayout.setVisibility(View.VISIBLE);
        ratingResultLayout.setVisibility(View.GONE);
    }


    /**
     * With no current item it just dismisses. With empty text it does nothing, since submit is
     * normally disabled then. Otherwise it checks, posts and moves to the next item.
     */
    public final void submitFeedback() {
        if (currentDto == null) {
            dismiss();
            return;
        }
        String feedback = inputEdit.getText().toString();
        if (TextUtils.isEmpty(feedback)) {
            return;
        }
        // Input type 1 is the email field (bindItem shows the email hint for it); the only check
        // is that an '@' is present, so "a@" passes.
        if (currentDto.getTextinput_type() == 1) {
            if (!feedback.contains("@")) {
                showToast(UIUtils.getStringRes(R.string.email_format_error));
                return;
            }
        }
        // The post is not awaited: the next item is shown straight away, and the success callback
        // only logs.
        if (currentDto.getTextinput_type() != 0) {
            RestClient.builder()
                    .url(Config.URL.evaluateSetFeedbackUrlV2)
                    .params("feedback", feedback)
                    .params("feedback_type", currentDto.getTextinput_type() + "")
                    .params("tpl_id", currentDto.getTpl_id())
                    .success(SurveyDialog::logSettingSuccess)
                    .build()
                    .post();
        }


        // Takes the next item for the same star count; when the list is exhausted the survey ends.
        TemplateConfigBean.DataDTO dto = nextDataDto(starIndex);
        if (dto == null) {
            dismiss();
            return;
        }
        showItem(dto, dto.getTemplate());
    }


    /**
     * Used as a static method reference for the ISuccess callback of the feedback post; it only
     * writes a debug log.
     */
    public static void logSettingSuccess(Object data) {
        LogUtil.logDebug("设置成功~~~~");
    }

    /**
     * Tells the server, with a GET, that the order link was opened; called right after the view
     * intent starts.
     */
    public final void reportOrderLink() {
        RestClient.builder().url(Config.URL.evaluateSetRedirectedToAmazonUrl)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object response) {
                        LogUtil.logDebug("设置成功");
                    }
                }).build().get();
    }

    /**
     * Tells the server, with a GET, that the help page was opened; called right after the help
     * activity starts.
     */
    public final void reportHelpOpen() {
        RestClient.builder().url(Config.URL.evaluateSetRedirectedToServiceUrl)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object response) {
                        LogUtil.logDebug("设置成功");
                    }
                }).build().get();
    }

    /**
     * Posts the star count as a decimal string, for example "4"; it is called once, when the
     * rating is picked.
     */
    public final void submitEvaluation(String rating) {
        RestClient.builder().url(Config.URL.evaluateSetEvaluationLevelUrl)
                .params("evaluation_level", rating)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object response) {
                        LogUtil.logDebug("设置成功");
                    }
                })
                .build()
                .post();

    }

    /**
     * Resets the item cursor, shows the window if it is not already up, schedules the countdown
     * and installs the rating listener, replacing any earlier one.
     */
    public void showSurvey() {
        starItems.clear();
        itemIndex = 0;

        if (!isShowing()) {
            // setStatusBarColor only takes effect when the window draws system bar backgrounds, so
            // the flag is added first.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(UIUtils.getColor(com.quatator.library.R.color.colorRes11));

            show();
            //允许弹框内的输入框弹出软键盘
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        Handler handler = new Handler(Looper.getMainLooper());
        // Posts four updates, 1000 ms apart: "3s" at 0 ms, "2s" at 1000, "1s" at 2000, and at 3000
        // ms the countdown is hidden and the close icon shown.
        for (int i = 0; i < 4; i++) {
            int remaining = 3 - i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (countdownText != null && closeIcon != null) {
                        if (remaining == 0) {
                            closeIcon.setVisibility(View.VISIBLE);
                            countdownText.setVisibility(View.GONE);
                        } else {
                            countdownText.setText(remaining + "s");
                        }
                    }
                }
            }, i * 1000);
        }
        ratingBar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                // Makes the bar read-only after the first change, so a rating is submitted and the
                // item chain started only once.
                ratingBar.setIsIndicator(true);
                // The cast drops any fraction, so a rating of 3.5 would fetch the items for 3
                // stars.
                starIndex = (int) rating;
                submitEvaluation(String.valueOf(starIndex));
                TemplateConfigBean.DataDTO dto = nextDataDto(starIndex);
                if (dto == null) {
                    onRatingSelected(ratingBar, rating);
                } else {
                    maxTextLength = dto.getTextinput_type() == 3 ? 250 : 50;
                    // Template 0 means the item is not shown as a page; it still counts as taken
                    // (itemIndex is 1), which is what lets the five-star action button read its
                    // href.
                    if (dto.getTemplate() != 0) {
                        showItem(dto, dto.getTemplate());
                    } else {
                        onRatingSelected(ratingBar, rating);
                    }
                }
            }
        });
    }

    /**
     * Fills the item panel: title and description hidden when empty, the picture loaded with Glide
     * with a placeholder picked by app type, then the input area and buttons set by the item's
     * types.
     */
    public final void bindItem(TemplateConfigBean.DataDTO dataDTO, int template) {
        String title = dataDTO.getTitle();
        ViewUtils.setVisible(titleText, !TextUtils.isEmpty(title));
        ViewUtils.setText(titleText, title);
        String description = dataDTO.getDescription();
        ViewUtils.setVisible(descriptionText, !TextUtils.isEmpty(description));
        ViewUtils.setText(descriptionText, description);
        if (TextUtils.isEmpty(dataDTO.getPic())) {
            picImage.setVisibility(View.GONE);
        } else {
            picImage.setVisibility(View.VISIBLE);
            Glide.with(getContext())
                    .load(dataDTO.getPic())
                    .placeholder(ColorUtils.pickResIdByAppType(R.mipmap.ic_placeholder_type1, R.mipmap.ic_placeholder_type2, R.mipmap.ic_placeholder_type3))
                    .into(picImage);
        }
        // Clearing the text runs the watcher, which dims and disables submit again for the new
        // item.
        inputEdit.setText("");
        inputHintText.setText("");

        int textInputType = dataDTO.getTextinput_type();
        // Type 1 gets the email hint and a 118-pixel box; types 2 and 3 get their own hint and a
        // 400-pixel box; any other type hides both the hint and the input.
        if (textInputType == 1) {
            inputHintText.setText(UIUtils.getStringRes(R.string.survey_email_hint));
            inputHintText.setVisibility(View.VISIBLE);
            inputEdit.setVisibility(View.VISIBLE);
            inputEdit.setGravity(Gravity.START);
            inputEdit.setHeight(118);

        } else if (textInputType == 2 || textInputType == 3) {
            inputHintText.setVisibility(View.VISIBLE);
            String hintText = textInputType == 2 ? getContext().getString(R.string.survey_input_hint_type2) : getContext().getString(R.string.survey_input_hint_type3);
            inputHintText.setText(hintText);
            inputEdit.setVisibility(View.VISIBLE);
            inputEdit.setGravity(Gravity.START);
            inputEdit.setHeight(400);
        } else {
            inputHintText.setVisibility(View.GONE);
            inputEdit.setVisibility(View.GONE);
        }

        // Button type 1 shows only the single Next button; every other value shows the button row
        // with submit and skip instead.
        int buttonType = dataDTO.getButton_type();
        ViewUtils.setVisible(nextButton, buttonType == 1);
        ViewUtils.setVisible(buttonLayout, buttonType != 1);
        //类型6：以 Toast 显示 description 的内容，显示后立即展示下一条内容
        if (template == 6) {
            showToast(dataDTO.getDescription());
            // A run of template 6 items chains through showItem and back into here, toasting each
            // one until a different template appears or the list ends and the dialog dismisses.
            if (itemIndex < starItems.size()) {
                TemplateConfigBean.DataDTO dto = nextDataDto(starIndex);
                if (dto != null) {
                    showItem(dto, dto.getTemplate());
                } else {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }

    }

    /**
     * Binds the item at once and swaps to the item panel 600 ms later on the main looper.
     */
    public final void showItem(TemplateConfigBean.DataDTO dataDTO, int template) {
        bindItem(dataDTO, template);
        new Handler(Looper.getMainLooper()).postDelayed(() -> showResultPanel(), 600);
    }

    @Override
    public void onClick(View v) {
        if (!ViewUtils.isClickAllowed(v)) {
            return;
        }
        if (v.getId() == R.id.iv_close || v.getId() == R.id.btn_skip) {
            dismiss();
        } else if (v.getId() == R.id.btn_next) {
            if (itemIndex < starItems.size()) {
                TemplateConfigBean.DataDTO dto = nextDataDto(starIndex);
                if (dto != null) {
                    showItem(dto, dto.getTemplate());
                } else {
                    dismiss();
                }
            } else {
                dismiss();
            }

        } else if (v.getId() == R.id.tv_retry || v.getId() == R.id.tv_feedback) {
            if (resultTitleText != null) {
                resultTitleText.setText(R.string.survey_feedback_title);
            }
            if (resultHintText != null) {
                resultHintText.setVisibility(View.GONE);
            }
            if (subtitleText != null) {
                subtitleText.setText(R.string.survey_feedback_subtitle);
            }
            if (actionButton != null) {
                actionButton.setText(R.string.survey_feedback_button);
                actionButton.setVisibility(View.VISIBLE);
            }
            if (ratingBar != null) {
                ratingBar.setVisibility(View.GONE);
            }
            if (praiseLayout != null) {
                praiseLayout.setVisibility(View.GONE);
            }

        } else if (v.getId() == R.id.btn_action) {
            // Rating 5 opens a default link. It is replaced by the href of the item already taken
            // for this star count only when that item has template 0 and a non-empty href.
            if (actionState == 1) {
                String url = "https://www.amazon.com/gp/css/your-orders-access";
                // itemIndex - 1 is the item taken last; the bounds check yields null when nothing
                // was taken.
                TemplateConfigBean.DataDTO actionDto = itemIndex > 0 && itemIndex <= starItems.size() ? starItems.get(itemIndex - 1) : null;
                if (actionDto != null && !TextUtils.isEmpty(actionDto.getHref()) && actionDto.getTemplate() == 0) {
                    url = actionDto.getHref();
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                context.startActivity(intent);
                reportOrderLink();
            } else if (actionState == 2) {
                // The help page address is picked by whether Chinese is the saved locale and by
                // app type, then opened in the in-app web activity with type 2.
                String url = SystemLocalUtils.isChineseSaved()
                        ? ColorUtils.pickTextByAppType("https://www.soboten.com/ticketclient/index.html?sysNum=YOUR_SYS_NUM&deployId=YOUR_DEPLOY_ID_1",
                        "https://ten.sobot.com/ticketclient/index.html?sysNum=YOUR_SYS_NUM&deployId=YOUR_DEPLOY_ID_2",
                        "https://www.soboten.com/ticketclient/index.html?sysNum=YOUR_SYS_NUM&deployId=YOUR_DEPLOY_ID_1")
                        : ColorUtils.pickTextByAppType("https://www.soboten.com/ticketclient/index.html?sysNum=YOUR_SYS_NUM&deployId=YOUR_DEPLOY_ID_1",
                        "https://ten.sobot.com/ticketclient/index.html?sysNum=YOUR_SYS_NUM&deployId=YOUR_DEPLOY_ID_3",
                        "https://www.soboten.com/ticketclient/index.html?sysNum=YOUR_SYS_NUM&deployId=YOUR_DEPLOY_ID_1");
                AndroidH5Activity.startWithType(context, url, UIUtils.getStringRes(R.string.customer_service_title), 2);
                reportHelpOpen();
            }
            // Runs for every actionState, so when no action was chosen the button simply closes
            // the dialog.
            dismiss();
        } else if (v.getId() == R.id.btn_submit) {
            // Submit is only clickable while the input holds text; submitFeedback also checks the
            // input type.
            submitFeedback();
        }
    }


}

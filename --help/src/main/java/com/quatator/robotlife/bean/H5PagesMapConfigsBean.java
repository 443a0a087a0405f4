package com.quatator.robotlife.bean;

import java.io.Serializable;

public class H5PagesMapConfigsBean implements Serializable {

    private String center_agreement_agreement;
    private String center_about_about;
    private String center_feedback_feedback;
    private String center_introduce_introduce;
    private String center_questions_connectWifi;
    private String center_questions_matchingFailure;
    private String center_questions_matchingFailureQuick;
    private String center_questions_netWork;
    private String center_questions_robotHotspot;
    private String center_questions_startingUp;
    private String center_voiceGuide_voiceGuide;
    private String device_model_manual_configs;

    public String getCenter_agreement_agreement() {
        return center_agreement_agreement;
    }

    public void setCenter_agreement_agreement(String center_agreement_agreement) {
        this.center_agreement_agreement = center_agreement_agreement;
    }

    public String getCenter_about_about() {
        return center_about_about;
    }

    public void setCenter_about_about(String center_about_about) {
        this.center_about_about = center_about_about;
    }

    public String getCenter_feedback_feedback() {
        return center_feedback_feedback;
    }

    public void setCenter_feedback_feedback(String center_feedback_feedback) {
        this.center_feedback_feedback = center_feedback_feedback;
    }

    public String getCenter_introduce_introduce() {
        return center_introduce_introduce;
    }

    public void setCenter_introduce_introduce(String center_introduce_introduce) {
        this.center_introduce_introduce = center_introduce_introduce;
    }

    public String getCenter_questions_connectWifi() {
        return center_questions_connectWifi;
    }

    public void setCenter_questions_connectWifi(String center_questions_connectWifi) {
        this.center_questions_connectWifi = center_questions_connectWifi;
    }

    public String getCenter_questions_matchingFailure() {
        return center_questions_matchingFailure;
    }

    public void setCenter_questions_matchingFailure(String center_questions_matchingFailure) {
        this.center_questions_matchingFailure = center_questions_matchingFailure;
    }

    public String getCenter_questions_matchingFailureQuick() {
        return center_questions_matchingFailureQuick;
    }

    public void setCenter_questions_matchingFailureQuick(String center_questions_matchingFailureQuick) {
        this.center_questions_matchingFailureQuick = center_questions_matchingFailureQuick;
    }

    public String getCenter_questions_netWork() {
        return center_questions_netWork;
    }

    public void setCenter_questions_netWork(String center_questions_netWork) {
        this.center_questions_netWork = center_questions_netWork;
    }

    public String getCenter_questions_robotHotspot() {
        return center_questions_robotHotspot;
    }

    public void setCenter_questions_robotHotspot(String center_questions_robotHotspot) {
        this.center_questions_robotHotspot = center_questions_robotHotspot;
    }

    public String getCenter_questions_startingUp() {
        return center_questions_startingUp;
    }

    public void setCenter_questions_startingUp(String center_questions_startingUp) {
        this.center_questions_startingUp = center_questions_startingUp;
    }

    public String getCenter_voiceGuide_voiceGuide() {
        return center_voiceGuide_voiceGuide;
    }

    public void setCenter_voiceGuide_voiceGuide(String center_voiceGuide_voiceGuide) {
        this.center_voiceGuide_voiceGuide = center_voiceGuide_voiceGuide;
    }

    public String getDevice_model_manual_configs() {
        return device_model_manual_configs;
    }

    public void setDevice_model_manual_configs(String device_model_manual_configs) {
        this.device_model_manual_configs = device_model_manual_configs;
    }
}

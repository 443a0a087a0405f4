/*
 * Base activity for screens that show title bars, toasts and progress dialogs. It implements the
 * page-action, title-bar and dialog-factory interfaces mostly by passing itself to static helpers:
 * StatusBarHelper for the bars, DialogHelper for dialogs, ToastDefaults for messages, ResourceIds
 * for id lookups and ActivityLauncher for navigation. It also keeps two cached progress dialogs,
 * one dimmed and one not, created on demand by obtainProgressDialog. The many alias methods near
 * the end all end up in a few of these calls, so a subclass that overrides the core method changes
 * every alias too.
 */
package com.dorsarel.ui.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.dialog.DialogHelper;
import accessor.ToasterAccessor;
import app.ui.ActivityLauncher;
import app.ui.ResourceIds;
import app.ui.StatusBarHelper;

import com.dorsarel.activity.BaseActivity2;
import com.dorsarel.dialog.DialogFactory;
import com.dorsarel.dialog.ProgressDialog;
import com.dorsarel.toolbar.ToolbarController;
import com.dorsarel.lib.livi.ui.R;
import com.dorsarel.reflect.LibNames;
import com.dorsarel.service.CallbackTask;

import app.toast.ToastDefaults;

public abstract class BaseLoadingActivity extends BaseActivity2
        implements PageActions, TitleBarView, DialogFactory {
    public ProgressDialog loadingDialog;
    public ProgressDialog noDimLoadingDialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void setTitleText(String title) {
        StatusBarHelper.setTitleText(this, title);
    }

    public void setTitleText(int titleRes) {
        // Resolves the string and goes through the String overload, so a subclass that overrides
        // that overload also covers resource ids.
        setTitleText(getString(titleRes));
    }

    @Override
    public ProgressDialog createProgress() {
        return DialogHelper.getDialog(this);
    }

    /**
     * Has the public void (View) shape that a layout's onClick attribute can name, and behaves
     * like the back key.
     */
    public void titleBack(View view) {
        onBackPressed();
    }

    @Override
    public void hideLoading() {
        // Dismisses every dialog first, then resets the status-bar state through StatusBarHelper.
        dismiss();
        StatusBarHelper.resetState(this);
    }

    @Override
    public void setTitleRes(int resId) {
        StatusBarHelper.setStatusBarColor(this, resId);
    }

    @Override
    public TextView getTitleView() {
        return StatusBarHelper.getTitleView(this);
    }

    @Override
    public PageActions getHelper() {
        // Returns the object that ActivityLauncher builds around this activity as its action host.
        return ActivityLauncher.toActivityHost(this);
    }

    @Override
    public void setTitleTextColor(int resId) {
        StatusBarHelper.setTitleResId(this, resId);
    }

    /**
     * Each style is built at most once and then reused, so repeated calls return the same dialog
     * object. Both styles are made non-cancelable, so the back key does not close them.
     */
    @Override
    public ProgressDialog obtainProgressDialog(boolean dim) {
        ProgressDialog progressDialog;
        if (dim) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setCancelable(false);
            }
            progressDialog = loadingDialog;
        } else {
            if (noDimLoadingDialog == null) {
                // The no-dim dialog uses the LiviDialogNoDim style, which the dimmed one does not.
                noDimLoadingDialog = new ProgressDialog(this, R.style.LiviDialogNoDim);
                noDimLoadingDialog.setCancelable(false);
            }
            progressDialog = noDimLoadingDialog;
        }
        return progressDialog;
    }

    @Override
    public void setLightStatusBar() {
        StatusBarHelper.setLightStatusBar(this);
    }

    @Override
    public void dismissProgressDialog(boolean dim) {
        // Handled by DialogHelper with the dim flag, not through the cached fields here.
        DialogHelper.dismissDialog(this, dim);
    }

    @Override
    public void setTitleBarVisible(boolean state, boolean flag) {
        // The first flag chooses the status-bar style passed to StatusBarHelper; initTitleBar
        // below passes true for both flags.
        StatusBarHelper.setStatusBarStyle(this, state, flag);
    }

    /**
     * Returns the same cached dialogs without creating them. The result is null until
     * obtainProgressDialog has built the matching one.
     */
    @Override
    public ProgressDialog getProgressDialog(boolean dim) {
        ProgressDialog progressDialog;
        if (dim) {
            progressDialog = loadingDialog;
        } else {
            progressDialog = noDimLoadingDialog;
        }
        return progressDialog;
    }

    @Override
    public ProgressDialog showProgressWithCallback(CallbackTask callbackTask) {
        // The task is handed to DialogHelper, which builds and shows the dialog for it.
        return DialogHelper.showDialog(this, callbackTask);
    }

    @Override
    public void showTitle(CharSequence title) {
        ToastDefaults.showTitle(this, title);
    }

    @Override
    public ProgressDialog showProgressWithKeys(boolean dim, CallbackTask callbackTask, DialogInterface.OnKeyListener onKeyListener) {
        return DialogHelper.createDialogWithKeyListener(this, dim, callbackTask, onKeyListener);
    }

    @Override
    public void showError(int messageRes) {
        ToastDefaults.showError(this, messageRes);
    }

    @Override
    public ProgressDialog showProgressWithOptions(boolean dim, CallbackTask callbackTask) {
        return DialogHelper.createDialog(this, dim, callbackTask);
    }

    @Override
    public void showMessage(CharSequence message, int duration) {
        ToastDefaults.showMessage(this, message, duration);
    }

    @Override
    public void showSubtitle(CharSequence subtitle) {
        ToastDefaults.showSubtitle(this, subtitle);
    }

    @Override
    public ProgressDialog showProgressWithKeyListener(CallbackTask task, DialogInterface.OnKeyListener keyListener) {
        return DialogHelper.showDialogWithKeyListener(this, task, keyListener);
    }

    @Override
    public boolean handleAction(LibNames names, String action, Bundle params) {
        // Navigation is delegated with this activity as the starting context; the returned flag
        // comes from ActivityLauncher.startActivity.
        return ActivityLauncher.startActivity(this, names, action, params);
    }

    @Override
    public ToolbarController getToolbarController() {
        return ToasterAccessor.getToolbarController(this);
    }

    @Override
    public void dismiss() {
        // Closes every dialog DialogHelper tracks for this activity, not only the cached ones, so
        // dismissLoading and hideLoading close them all.
        DialogHelper.dismissAllDialogs(this);
    }

    @Override
    public int getLayoutIdByName(String name) {
        return ResourceIds.getLayoutId(this, name);
    }

    @Override
    public void showProgressText(int progress) {
        ToastDefaults.showProgress(this, progress);
    }

    @Override
    public int getIdByTypeAndName(String type, String name) {
        return ResourceIds.getResourceId(this, type, name);
    }

    @Override
    public int getViewIdByName(String name) {
        return ResourceIds.getViewId(this, name);
    }

    @Override
    public ProgressDialog showProgressDialog(boolean dim) {
        return DialogHelper.showDialogNow(this, dim);
    }

    /**
     * After super.finish, all dialogs are dismissed and the default-style dialog is dropped. The
     * next obtainProgressDialog(true) builds a new one.
     */
    @Override
    public void finish() {
        // super.finish runs first, so dialogs are dismissed while the activity is already
        // finishing.
        super.finish();
        dismiss();
        loadingDialog = null;
    }

    // The screens name these helpers of this base in several ways.

    /**
     * Lays the title bar over a light, transparent status bar.
     */
    public void initTitleBar() {
        StatusBarHelper.setStatusBarStyle(this, true, true);
    }

    public void initToolbar() {
        initTitleBar();
    }

    public void setupToolbar() {
        initTitleBar();
    }

    public void setupTitleBar() {
        initTitleBar();
    }

    /**
     * Each of these message aliases shows the text through showError.
     */
    public void showToast(int messageRes) {
        showError(messageRes);
    }

    public void showTip(int messageRes) {
        showError(messageRes);
    }

    public void showTips(int messageRes) {
        showError(messageRes);
    }

    public void showFailure(int messageRes) {
        showError(messageRes);
    }

    public ProgressDialog showLoading() {
        // Uses the dimmed cached dialog, so calling showLoading again shows the same dialog
        // instead of stacking a new one.
        ProgressDialog dialog = obtainProgressDialog(true);
        dialog.show();
        return dialog;
    }

    public void dismissLoading() {
        dismiss();
    }

    /**
     * true shows the dimmed loading dialog; false closes all dialogs.
     */
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    /**
     * Same as getHelper.
     */
    public PageActions getPageActions() {
        return getHelper();
    }

    /**
     * Shows the progress dialog for a request; it closes when the request ends and cancels the
     * request when the user backs out of it.
     */
    public ProgressDialog trackRequest(CallbackTask task) {
        return showProgressWithCallback(task);
    }

    /**
     * addRequest, startRequest and addSubscription all behave exactly like trackRequest.
     */
    public ProgressDialog addRequest(CallbackTask task) {
        return showProgressWithCallback(task);
    }

    public ProgressDialog startRequest(CallbackTask task) {
        return showProgressWithCallback(task);
    }

    public ProgressDialog addSubscription(CallbackTask task) {
        return showProgressWithCallback(task);
    }

    /**
     * The cancelable flag is passed as the first, dim argument of showProgressWithOptions.
     */
    public ProgressDialog runRequest(boolean cancelable, CallbackTask task) {
        return showProgressWithOptions(cancelable, task);
    }
}

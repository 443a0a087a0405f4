/*
 * Supplies a base activity that gives subclasses shared lifecycle setup, reusable dialogs, a
 * main-thread message handler and EventBus delivery. onCreate locks portrait, keeps the keyboard
 * hidden, adds the activity to ActivityCollectorUtils and resets the resource configuration.
 * onDestroy dismisses open dialogs, clears queued handler messages, removes the activity from the
 * collector and unregisters it from EventBus. The loading, warning and confirm dialogs are created
 * by the first show call and then reused, so the set methods do nothing before that. Subclasses
 * override handleUiMessage and onEventBus to receive messages and events on the main thread.
 */
package com.quatator.library.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.quatator.library.EventBusBean;
import com.quatator.library.R;
import com.quatator.library.dialog.ConfirmDialog;
import com.quatator.library.dialog.WarnDialog;
import com.quatator.library.utils.ActivityCollectorUtils;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.MyContextWrapper;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.view.LoadingDialog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {
    /**
     * Holds the simple name of the runtime subclass, set in the constructor.
     */
    protected String TAG;
    /**
     * Set to this at the start of onCreate, so it is null for anything that runs before onCreate.
     */
    protected AppCompatActivity mContext;

    /**
     * Built in the constructor on the main looper; messages from the send methods reach
     * handleUiMessage, and onDestroy removes those still queued.
     */
    protected Handler mUiHandler;
    /**
     * Each dialog field starts null, is filled by the first matching show call, and is then reused
     * for the activity's lifetime.
     */
    protected LoadingDialog mLoadingDialog;
    protected WarnDialog mWarnDialog;
    protected ConfirmDialog mConfirmDialog;

    public BaseActivity() {
        TAG = getClass().getSimpleName();
        mUiHandler = new UiHandler(Looper.getMainLooper(), this);
    }

    /**
     * Builds a fresh Configuration reset with setToDefaults and applies it to this context's
     * resources with the current display metrics, so settings carried by the existing resource
     * configuration give way to the defaults.
     */
    public static void setMetricsConfigWithoutSettings(Context mContext) {
        Resources resources = mContext.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }


    /**
     * SharedPrefs gets the application context before the base is attached, and the base becomes
     * whatever MyContextWrapper.applyLocale returns for the incoming context.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        SharedPrefs.setContext(newBase.getApplicationContext());
        super.attachBaseContext(MyContextWrapper.applyLocale(newBase));
    }

    /**
     * 关闭确认对话框
     */
    public void closeConfirmDialog() {
        // Button texts go back to confirm and cancel, and the listener is dropped before
        // dismissing, so the reused dialog cannot pass a later click to the old listener.
        if (mConfirmDialog != null) {
            mConfirmDialog.setPositiveText(R.string.confirm);
            mConfirmDialog.setNegativeText(R.string.cancel);
            mConfirmDialog.setButtonClickListener(null);
            mConfirmDialog.dismiss();
        }
    }

    /**
     * 关闭等待对话框
     */
    public void closeLoadingDialog() {
        // Does nothing unless the dialog exists and is showing; the back listener is cleared so
        // the reused dialog no longer holds it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.setBackListener(null);
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 关闭警告对话框
     */
    public void closeWarnDialog() {
        // Resets the button text and drops the listener before dismissing, as closeConfirmDialog
        // does.
        if (mWarnDialog != null) {
            mWarnDialog.setPositiveText(R.string.confirm);
            mWarnDialog.setButtonClickListener(null);
            mWarnDialog.dismiss();
        }
    }

    /**
     * 确认对话框是否显示
     */
    public boolean confirmDialogIsShow() {
        if (mConfirmDialog != null) {
            return mConfirmDialog.isShowing();
        } else {
            return false;
        }
    }


    /**
     * On each ACTION_DOWN whose touch falls outside the focused EditText, the keyboard is hidden;
     * the event always goes on to super, so views still receive it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // Focus leaves the field only when this first hide request succeeds and an
                // InputMethodManager exists.
                if (hideInputMethod(this, v)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        hideInputMethod(mContext, v);
                        v.clearFocus();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 隐藏虚拟键盘
     *
     * @param v 隐藏编辑框
     * @return 隐藏请求是否成功
     */
    public Boolean hideInputMethod(Context context, View v) {
        // v must be non-null because its window token is read; the result is false without an
        // InputMethodManager, otherwise whatever hideSoftInputFromWindow reports.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;

    }

    /**
     * 判断是否隐藏键盘的时机
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns false for null or for any view that is not an EditText. The comparisons are
        // strict, so a touch exactly on an edge counts as outside: a field at left 100, top 200,
        // width 300, height 50 spans to right 400 and bottom 250, so a touch at (250, 225) gives
        // false and one at (250, 250) gives true.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * 设置确认对话框参数，默认文字 text
     */
    public final void setConfirmDialogText(CharSequence title, CharSequence message, int positiveId, int negativeId, DialogInterface.OnClickListener listener) {
        // Like the other set methods, this only updates an existing dialog and does nothing while
        // mConfirmDialog is null.
        if (mConfirmDialog != null) {
            mConfirmDialog.setTitle(title);
            mConfirmDialog.setMessage(message);
            mConfirmDialog.setPositiveText(positiveId);
            mConfirmDialog.setNegativeText(negativeId);
            mConfirmDialog.setButtonClickListener(listener);
        }
    }

    /**
     * 设置对话框参数，默认文字为 resId
     */
    public final void setConfirmDialogParams(int titleId, int messageId, int positiveId, int negativeId, DialogInterface.OnClickListener listener) {
        if (mConfirmDialog != null) {
            mConfirmDialog.setTitle(titleId);
            mConfirmDialog.setMessage(messageId);
            mConfirmDialog.setPositiveText(positiveId);
            mConfirmDialog.setNegativeText(negativeId);
            mConfirmDialog.setButtonClickListener(listener);
        }

    }

    /**
     * 设置警告框参数，默认文字是resId
     */
    public final void setWarnDialogParams(int titleId, int messageId, int positiveId, DialogInterface.OnClickListener listener) {
        // Leaves message gravity untouched; only the overload that creates the dialog with a
        // positive id and text can set it.
        if (mWarnDialog != null) {
            mWarnDialog.setTitle(titleId);
            mWarnDialog.setMessage(messageId);
            mWarnDialog.setPositiveText(positiveId);
            mWarnDialog.setButtonClickListener(listener);
        }
    }

    /**
     * 设置警告框参数，默认文字是text
     */
    public final void setWarnDialogText(CharSequence title, CharSequence message, int positiveId, DialogInterface.OnClickListener listener) {
        if (mWarnDialog != null) {
            mWarnDialog.setTitle(title);
            mWarnDialog.setMessage(message);
            mWarnDialog.setPositiveText(positiveId);
            mWarnDialog.setButtonClickListener(listener);
        }
    }

    /**
     * @param messageEvent EventBus回调
     */
    public void onEventBus(EventBusBean messageEvent) {
        // 子类重写处理事件
    }


    /**
     * 加载对话款是否显示
     */
    public boolean loadingDialogIsShow() {
        if (mLoadingDialog != null) {
            return mLoadingDialog.isShowing();
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        // Every subclass is held to portrait, and the light-status-bar flag asks for dark status
        // bar icons.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //软键盘不会自动弹出
        // Added here and removed again in onDestroy.
        ActivityCollectorUtils.addActivity(this);
        // Runs after super.onCreate, so resources read from here on use the default configuration.
        setMetricsConfigWithoutSettings(mContext);
    }

    @Override
    public void onDestroy() {
        //禁用内容视图的自动填充
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later, the content view is marked not important for autofill before
            // the activity goes away.
            View rootView = findViewById(android.R.id.content);
            if (rootView != null) {
                rootView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            }
        }
        // Showing dialogs are dismissed before super.onDestroy, so none stays attached to the
        // window of a destroyed activity.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (mWarnDialog != null && mWarnDialog.isShowing()) {
            mWarnDialog.dismiss();
        }
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        super.onDestroy();
        // A null token removes every pending message and callback, so nothing queued before this
        // point reaches handleUiMessage.
        if (mUiHandler != null) {
            mUiHandler.removeCallbacksAndMessages(null);
        }
        ActivityCollectorUtils.removeActivity(this);
        // The isRegistered check lets activities that never called useEventBus pass through.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread only while useEventBus has registered this activity; null
     * events are dropped before the onEventBus hook.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean messageEvent) {
        if (messageEvent == null) {
            return;
        }
        onEventBus(messageEvent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs under the runtime subclass name.
        LogUtil.logDebugTagged(getClass().getSimpleName(), "onStart: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.logDebugTagged(getClass().getSimpleName(), "onStop: ");
    }

    /**
     * Called on the main thread by UiHandler for each message from the send methods; it does
     * nothing here.
     */
    public void handleUiMessage(Message msg) {
        //子类重写handleUiMessage处理消息
    }

    /**
     * 发送空消息
     */
    public void sendEmptyUiMessage(int what) {
        // Every send method posts through mUiHandler, so handleUiMessage receives the message on
        // the main thread even when it is sent from another thread.
        mUiHandler.sendEmptyMessage(what);
    }

    /**
     * 延时发送空消息
     */
    public void sendEmptyUiMessageDelayed(int what, long time) {
        // time is a delay in milliseconds; the message is dropped if onDestroy runs before it is
        // due.
        mUiHandler.sendEmptyMessageDelayed(what, time);
    }

    /**
     * 发送消息
     */
    public void sendUiMessage(Message msg) {
        mUiHandler.sendMessage(msg);
    }

    /**
     * 发送延时消息
     */
    public void sendUiMessageDelayed(Message msg, long time) {
        mUiHandler.sendMessageDelayed(msg, time);
    }

    /**
     * 显示等待对话框
     */
    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    /**
     * 显示等待对话框
     *
     * @param listener 返回按键回调
     */
    public void showLoadingDialog(DialogInterface.OnClickListener listener) {
        // Each call turns back-dismissal off and replaces the back listener, and show is skipped
        // while finishing or when the dialog is already visible.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setBackListener(listener);
        mLoadingDialog.setDismissOnBackPressed(false);
        if (!isFinishing() && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 显示等待对话框，可用返回键关闭
     */
    public void showLoadingDialogCanCancel() {
        // Unlike showLoadingDialog, this keeps any back listener set earlier unless
        // closeLoadingDialog has cleared it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        // closeLoadingDialog does not reset this flag; showLoadingDialog turns it off again.
        mLoadingDialog.setDismissOnBackPressed(true);
        if (!isFinishing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 默认确认警告对话框文字是resId
     */
    public void showConfirmDialog(int titleId, int messageId, int positiveId, int negativeId, DialogInterface.OnClickListener listener) {
        // Every show overload runs the same order: create the dialog if missing, apply its
        // parameters, then show it unless the activity is finishing.
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(this);
        }
        setConfirmDialogParams(titleId, messageId, positiveId, negativeId, listener);
        if (!isFinishing()) {
            mConfirmDialog.show();
        }
    }

    /**
     * 默认确认警告对话框，文字是text
     */
    public void showConfirmDialog(CharSequence title, CharSequence message, int positiveId, int negativeId, DialogInterface.OnClickListener listener) {
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(this);
        }
        setConfirmDialogText(title, message, positiveId, negativeId, listener);
        if (!isFinishing()) {
            mConfirmDialog.show();
        }
    }

    /**
     * 有默认警告对话框，文字是resId
     *
     * @param listener  确认按钮的回调
     */
    public void showWarnDialog(int titleId, int messageId, DialogInterface.OnClickListener listener) {
        if (mWarnDialog == null) {
            mWarnDialog = new WarnDialog(this);
        }
        // The overloads without a button id use R.string.confirm, and the confirm dialog overloads
        // add R.string.cancel.
        setWarnDialogParams(titleId, messageId, R.string.confirm, listener);
        if (!isFinishing()) {
            mWarnDialog.show();
        }
    }

    /**
     * 有默认警告对话框，文字是resId
     *
     * @param listener       确认按钮的回调
     */
    public void showWarnDialog(int titleId, int messageId, int positiveTextId, DialogInterface.OnClickListener listener) {
        if (mWarnDialog == null) {
            mWarnDialog = new WarnDialog(this);
        }
        setWarnDialogParams(titleId, messageId, positiveTextId, listener);
        if (!isFinishing()) {
            mWarnDialog.show();
        }
    }

    /**
     * 默认确认警告对话框，文字是text
     */
    public void showConfirmDialog(CharSequence title, CharSequence message, DialogInterface.OnClickListener listener) {
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(this);
        }
        setConfirmDialogText(title, message, R.string.confirm, R.string.cancel, listener);
        if (!isFinishing()) {
            mConfirmDialog.show();
        }
    }

    /**
     * 有默认警告对话框，文字是text
     */
    public void showWarnDialog(CharSequence title, CharSequence message, DialogInterface.OnClickListener listener) {
        if (mWarnDialog == null) {
            mWarnDialog = new WarnDialog(this);
        }
        setWarnDialogText(title, message, R.string.confirm, listener);
        if (!isFinishing()) {
            mWarnDialog.show();
        }
    }

    /**
     * 默认确认警告对话框，文字是resId
     */
    public void showConfirmDialog(int titleId, int messageId, DialogInterface.OnClickListener listener) {
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(this);
        }
        setConfirmDialogParams(titleId, messageId, R.string.confirm, R.string.cancel, listener);
        if (!isFinishing()) {
            mConfirmDialog.show();
        }
    }

    /**
     * 显示警告对话框，不含取消按钮，文字为 text
     */
    public void showWarnDialog(CharSequence title, CharSequence message, int positiveId, DialogInterface.OnClickListener listener) {
        if (mWarnDialog == null) {
            mWarnDialog = new WarnDialog(this);
            // Gravity.LEFT is set only when this overload creates the dialog. It then stays for
            // every later warn dialog, and is never set if another overload created the dialog
            // first.
            mWarnDialog.setMessageGravity(Gravity.LEFT);
        }
        setWarnDialogText(title, message, positiveId, listener);
        if (!isFinishing()) {
            mWarnDialog.show();
        }
    }


    /**
     * Checking registration first makes both calls safe to repeat, since EventBus throws on a
     * second register of the same subscriber.
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void useEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity; the weak reference lets a
     * destroyed activity be collected while messages are still queued.
     */
    public static class UiHandler extends Handler {

        public final WeakReference activityRef;

        public UiHandler(Looper looper, BaseActivity activity) {
            super(looper);
            this.activityRef = new WeakReference(activity);
        }

        public WeakReference getActivityRef() {
            return activityRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity has been collected are dropped.
            if (this.getActivityRef() == null || this.getActivityRef().get() == null) {
                return;
            }
            // Only IllegalStateException from handleUiMessage is caught and printed; any other
            // exception reaches the looper.
            try {
                ((BaseActivity) this.getActivityRef().get()).handleUiMessage(msg);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

    }

}

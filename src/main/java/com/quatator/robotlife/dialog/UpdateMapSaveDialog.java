/*
 * Drives a dialog with three layouts: a map-save layout where one of up to three slots ("map1" to
 * "map3", sent as codes "01" to "03") is picked over a preview bitmap, an email-entry layout, and
 * a confirmation layout. showWithMaps prepares the list by adding at most one free slot, selects
 * the first row and derives selectedMapCode. The confirm button always reports onResult(true,
 * code), then moves from email entry to verification, and from verification posts the address with
 * RestClient. Cancel can report onResult(false, "00") and, in either email mode, sends a GET
 * request instead of closing. The back key is ignored, so only these buttons or a successful
 * request close it.
 */
package com.quatator.robotlife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.EventBusBean;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.IError;
import com.quatator.library.framwork.net.callback.IFailure;
import com.quatator.library.framwork.net.callback.ISuccess;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.library.view.SimpleTextWatcher;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.MapEditInfoBean;
import com.quatator.robotlife.ui.device.detail.UpdateMapAdapter;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UpdateMapSaveDialog extends Dialog implements View.OnClickListener {

    public CallBack callBack;
    public Context mContext;
    public ImageView mapImage;
    public RecyclerView mapRecycler;
    /**
     * True while the email-entry layout is active. switchConfirmMode clears it and sets
     * verifyMode, so confirm moves from entry to verification to sending.
     */
    public boolean emailMode;
    public Button confirmButton;
    public TextView limitTipText;
    public Button cancelButton;
    public LinearLayout mainLayout;
    public LinearLayout saveLayout;
    public LinearLayout emailLayout;
    public EditText emailEdit;
    public TextView titleText;
    public TextView messageText;
    public LinearLayout confirmLayout;
    /**
     * Kept current by the text watcher added in showEmailMode, and sent by sendEmail. It is null
     * until the user types.
     */
    public String contactEmail;
    public boolean verifyMode;
    public ProgressBar progressBar;
    public List maps = new ArrayList<>();
    public UpdateMapAdapter updateMapAdapter;
    /**
     * Two-character code of the chosen slot, built as "0" plus the digits after "map". It keeps
     * "01" or its last value when a name cannot be parsed.
     */
    public String selectedMapCode = "01";
    /**
     * When true, cancel reports onResult(false, "00") before closing or sending the request.
     */
    public boolean notifyOnCancel;

    /**
     * SOFT_INPUT_ADJUST_RESIZE lets the keyboard shrink the window, so the email field and buttons
     * stay reachable.
     */
    public UpdateMapSaveDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext = context;
        Window win = getWindow();
        if (win != null)
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    /**
     * Binds the list to the maps field, which showWithMaps fills in place. When a different row is
     * clicked, the two rows' flags are changed and the whole list is redrawn. The trimmed name
     * "map1", "map2" or "map3" then sets the code; any other name leaves the code unchanged.
     */
    public final void initMapList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mapRecycler.setLayoutManager(linearLayoutManager);
        updateMapAdapter = new UpdateMapAdapter(maps);
        mapRecycler.setAdapter(updateMapAdapter);
        updateMapAdapter.setCallBack(new UpdateMapAdapter.CallBack() {
            @Override
            public void onMapClick(int pastPosition, int position, String mapName) {
                if (pastPosition!=position) {
                    ((MapEditInfoBean) maps.get(pastPosition)).setSelect(true);
                    ((MapEditInfoBean) maps.get(position)).setSelect(false);
                    updateMapAdapter.notifyDataSetChanged();
                }
                switch (mapName.trim()) {
                    case "map1":
                        selectedMapCode = "01";
                        break;
                    case "map2":
                        selectedMapCode = "02";
                        break;
                    case "map3":
                        selectedMapCode = "03";
                        break;
                }
            }
        });
    }

    /**
     * Looks up every view, gives the confirm button its app-type background and routes both
     * buttons to onClick.
     */
    public final void initViews() {
        mainLayout = (LinearLayout) findViewById(R.id.S6);
        saveLayout = (LinearLayout) findViewById(R.id.a5);
        mapImage = (ImageView) findViewById(R.id.A3);
        mapRecycler = (RecyclerView) findViewById(R.id.q9);
        confirmButton = (Button) findViewById(R.id.Q);
        limitTipText = (TextView) findViewById(R.id.cd);
        cancelButton = (Button) findViewById(R.id.I);
        emailLayout = (LinearLayout) findViewById(R.id.H5);
        confirmLayout = (LinearLayout) findViewById(R.id.D5);
        emailEdit = (EditText) findViewById(R.id.a2);
        titleText = (TextView) findViewById(R.id.Ic);
        messageText = (TextView) findViewById(R.id.Gc);
        progressBar = (ProgressBar) findViewById(R.id.z3);
        confirmButton.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.N, R.drawable.O, R.drawable.P));
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * On success the dialog dismisses and posts "invite_email_msg". An error shows its message and
     * the dialog stays open. No failure handler is set.
     */
    public final void inviteEmail() {
        RestClient.builder()
                .url(Config.URL.inviteCommentSetFeedbackToRejectUrl)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object response) {
                        dismiss();
                        EventBus.getDefault().post(new EventBusBean("invite_email_msg"));
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(msg);
                    }
                })
                .build()
                .get();
    }

    /**
     * Shows the progress bar and locks the field and both buttons so that the address cannot be
     * sent twice while the request is running. Error and failure both undo the lock, but only an
     * error shows a message. On success the dialog closes, posts "invite_email_msg" and opens a
     * confirmation dialog.
     */
    public final void sendEmail() {
        progressBar.setVisibility(ProgressBar.VISIBLE);
        emailEdit.setCursorVisible(false);
        cancelButton.setEnabled(false);
        confirmButton.setEnabled(false);

        RestClient.builder()
                .url(Config.URL.inviteCommentSetEmailUrl)
                .params("email", contactEmail)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object response) {
                        progressBar.setVisibility(ProgressBar.GONE);
                        dismiss();
                        EventBus.getDefault().post(new EventBusBean("invite_email_msg"));
                        new ConfirmCommonDialog(mContext).showMessage(UIUtils.getStringRes(R.string.d6));
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        progressBar.setVisibility(ProgressBar.GONE);
                        emailEdit.setCursorVisible(true);
                        cancelButton.setEnabled(true);
                        confirmButton.setEnabled(true);
                        ToastUtils.showToast(msg);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        progressBar.setVisibility(ProgressBar.GONE);
                        emailEdit.setCursorVisible(true);
                        cancelButton.setEnabled(true);
                        confirmButton.setEnabled(true);

                    }
                })
                .build()
                .post();
    }

    /**
     * Calls show() first, so onCreate has created the views, then swaps the main layout for the
     * save layout.
     */
    public void showWithCallback(CallBack callBack) {
        this.callBack = callBack;
        if (!isShowing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(UIUtils.getColor(com.quatator.library.R.color.k));
            show();
        }
        if (mainLayout != null) {
            mainLayout.setVisibility(View.GONE);
        }
        if (saveLayout != null) {
            saveLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * show() runs before the layouts are used because onCreate creates them. Each call adds
     * another watcher to the email field; every watcher copies the full text into contactEmail on
     * each change.
     */
    public void showEmailMode(String title, String message, String okString, String cancelString) {
        emailMode = true;
        if (!isShowing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(UIUtils.getColor(com.quatator.library.R.color.k));
            show();
        }
        mainLayout.setVisibility(View.GONE);
        emailLayout.setVisibility(View.VISIBLE);
        titleText.setText(title);
        messageText.setText(message);
        confirmButton.setText(okString);
        cancelButton.setText(cancelString);
        emailEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                contactEmail = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                contactEmail = s.toString();
            }
        });
    }

    /**
     * Confirm always calls onResult(true, selectedMapCode) first, in every mode. From email entry
     * it switches to verification. In verification it sends the address, or shows a message if the
     * address is empty. In plain save mode nothing else happens here and the dialog stays open.
     */
    @Override
    public void onClick(View v) {
        if (ViewUtils.isValidClick(v)) {
            if (v.getId() == R.id.Q) {
                if (callBack != null) {
                    callBack.onResult(true, selectedMapCode);
                }
                if (emailMode) {
                    switchConfirmMode();
                } else {
                    if (verifyMode) {
                        if (TextUtils.isEmpty(contactEmail)) {
                            ToastUtils.showToast(UIUtils.getStringRes(R.string.L5));
                        } else {
                            sendEmail();
                        }
                    }
                }
            } else if (v.getId() == R.id.I) {
                // In either email mode, cancel sends the request in inviteEmail, which dismisses
                // only if the request succeeds. Otherwise cancel closes the dialog at once.
                if (notifyOnCancel) {
                    callBack.onResult(false, "00");
                }
                if (emailMode || verifyMode) {
                    inviteEmail();
                } else {
                    dismiss();
                }
            }
        }
    }

    /**
     * initViews must run before initMapList, because the list setup needs mapRecycler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.P0);
        initViews();
        initMapList();
    }

    /**
     * Replaces the list contents and, when there are fewer than three maps, adds the first slot
     * number that is not used to the front. For example, names "map1" and "map3" mark slots 1 and
     * 3, so "map2" is inserted and the list becomes map2, map1, map3. A name too short to cut at
     * index 3 gives an empty suffix and marks no slot. An empty list gets "map1". Only the first
     * row ends up selected, and its suffix sets the code, "02" in this example.
     */
    public void showWithMaps(List maps, Bitmap bitmap, boolean notifyOnCancel, CallBack callBack) {
        this.callBack = callBack;
        this.notifyOnCancel = notifyOnCancel;

        //把map添加进来
        this.maps.clear();
        this.maps.addAll(maps);

        if (maps.size() < 3) {
            boolean[] bol = new boolean[3];
            for (int i = 0; i < maps.size(); i++) {
                String num = "";
                try {
                    num = ((MapEditInfoBean) maps.get(i)).getMapName().trim().substring(3);
                } catch (Exception e) {
                }
                if ("1".equals(num)) {
                    bol[0] = true;
                } else if ("2".equals(num)) {
                    bol[1] = true;
                } else if ("3".equals(num)) {
                    bol[2] = true;
                }

                // The fill-in runs once, on the last original entry, after every name has been
                // checked. The outer loop is bounded by the argument list, so the insertion does
                // not extend it.
                if (i == this.maps.size() - 1) {
                    for (int j = 0; j < 3; j++) {
                        if (!bol[j]) {
                            this.maps.add(0, new MapEditInfoBean("1", "map" + (j + 1), false, null, null, null, null, null, true));
                            break;
                        }
                    }
                }
            }
            if (maps.size() == 0) {
                this.maps.add(0, new MapEditInfoBean("1", "map1", false, null, null, null, null, null, true));
            }
        }

        for (int i = 0; i < this.maps.size(); i++) {
            if (i == 0) {
                ((MapEditInfoBean) this.maps.get(i)).setSelect(true);
                try {
                    selectedMapCode = "0" + ((MapEditInfoBean) this.maps.get(i)).getMapName().trim().substring(3);
                } catch (Exception e) {

                }
            } else {
                ((MapEditInfoBean) this.maps.get(i)).setSelect(false);
            }
        }
        if (!isShowing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(UIUtils.getColor(com.quatator.library.R.color.k));
            show();
        }
        if (mapImage != null && bitmap != null) {
            mapImage.setImageBitmap(bitmap);
        }
        // The tip is hidden when fewer than three maps were passed in. Nothing here shows it
        // again.
        if (limitTipText != null) {
            if (maps.size() < 3) {
                limitTipText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves from email entry to verification: it shows the confirmation layout, replaces the texts
     * and puts the typed address back into the field. The next confirm therefore sends the
     * address.
     */
    public final void switchConfirmMode() {
        emailMode = false;
        verifyMode = true;
        confirmLayout.setVisibility(View.VISIBLE);
        titleText.setText(UIUtils.getStringRes(R.string.c6));
        messageText.setText(UIUtils.getStringRes(R.string.b6));
        confirmButton.setText(UIUtils.getStringRes(R.string.a6));
        cancelButton.setText(UIUtils.getStringRes(R.string.Z5));
        if (!TextUtils.isEmpty(contactEmail)) {
            emailEdit.setText(contactEmail);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key does not close this dialog
    }

    public interface CallBack {
        void onResult(boolean pressed, String mapCode);
    }
}

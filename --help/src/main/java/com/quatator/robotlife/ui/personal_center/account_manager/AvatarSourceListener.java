package com.quatator.robotlife.ui.personal_center.account_manager;

import android.content.DialogInterface;

/**
 * 处理更换头像中，来源的监听
 */
class AvatarSourceListener implements DialogInterface.OnClickListener {

    public AccountManagerActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 0 takes a photo and 1 opens the gallery; other indices do nothing. activity must be set
        // before the dialog shows.
        switch (which) {
            case 0:
                //拍照
                AccountManagerActivity.callTakePhoto(activity);
                break;
            case 1:
                //从相册选择
                AccountManagerActivity.callPickAvatarFromGallery(activity);
                break;
        }
    }

}

package com.quatator.robotlife.ui.home.room;

import com.quatator.library.base.BaseActivity;

/**
 * 房间列表
 */
public class RoomListActivity extends BaseActivity {
}

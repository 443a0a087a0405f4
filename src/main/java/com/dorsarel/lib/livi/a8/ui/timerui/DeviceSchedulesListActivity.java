/*
 * Shows one device's timer schedules in a swipeable list and keeps the rows in step with the
 * device. onDeviceReady wires the adapter, the swipe-to-delete menu and the add button, then
 * loadTimers fetches the timer task and fills the adapter. Toggling and deleting go through the
 * device API behind a progress indicator; a true result patches the adapter in place, and anything
 * else reloads the whole list from the device. Add and edit open the settings screen with request
 * code 1, and a RESULT_OK return reloads the list.
 */
package com.dorsarel.lib.livi.a8.ui.timerui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.lib.livi.base.entity.Timer;
import com.dorsarel.lib.ty.device.R;
import com.dorsarel.lib.view.swipemenulistview.SwipeMenuListView;
import com.dorsarel.util4.Logger;
import com.dorsarel.map2.SettingsModel;
import com.dorsarel.model.MapBean;
import com.dorsarel.model.TimerTask2;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.swipemenu.SwipeMenu;
import com.dorsarel.swipemenu.SwipeMenuCreator;
import com.dorsarel.swipemenu.SwipeMenuItem;
import com.dorsarel.timer.TimerListAdapter;
import com.dorsarel.ui.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import app.api.DeviceApiHolder;
import app.api.DeviceTransferUtil;
import app.api.DeviceControlFacade;
import app.data.ConfigHolder;
import app.data.ResourceStrings;

public class DeviceSchedulesListActivity extends BaseDeviceActivity {
   public SwipeMenuListView listView;
   public TimerListAdapter adapter;
   public View emptyView;
   /**
    * Registered in onStart and removed in onStop; the list argument is not read, so a module list
    * change only redraws the existing rows.
    */
   public TypedObserver<List<MapBean>> observer = new TypedObserver<List<MapBean>>() {
      @Override
      public void onObservableChanged(Observable observable, List<MapBean> list) {
         DeviceSchedulesListActivity.this.adapter.notifyDataSetChanged();
      }
   };
   /**
    * Given to the adapter in onDeviceReady, so row taps and switch toggles reach this activity
    * through it.
    */
   public TimerListAdapter.ItemActionHandler itemActionHandler = new ListActionHandler();

   /**
    * The adapter's handler: row clicks open the timer, switch toggles turn it on or off.
    */
   public class ListActionHandler implements TimerListAdapter.ItemActionHandler {
      public final DeviceSchedulesListActivity owner = DeviceSchedulesListActivity.this;

      @Override
      public void onToggle(final Timer timer, final boolean isOpen) {
         DeviceSchedulesListActivity.toggleTimer(DeviceSchedulesListActivity.this, timer, isOpen);
      }

      @Override
      public void onEdit(final Timer timer) {
         DeviceSchedulesListActivity.openScheduleSettings(DeviceSchedulesListActivity.this, timer);
      }
   }

   /**
    * Goes through the same handler as a row tap, so both paths open the settings screen the same
    * way.
    */
   public static void openTimer(DeviceSchedulesListActivity owner, Timer timer) {
      owner.itemActionHandler.onEdit(timer);
   }
   public DebouncedClickListener clickListener = new DebouncedClickListener() {
      @Override
      public void handleClick(View view) {
         // A null timer is how the settings screen knows to create a new schedule instead of
         // editing one.
         if (view.getId() == R.id.ivAdd) {
            DeviceSchedulesListActivity.openScheduleSettings(DeviceSchedulesListActivity.this, (Timer)null);
         }

      }
   };

   /**
    * Passes the whole current list under "timers" because the settings screen checks the new time
    * against every other schedule. The timer is only added when editing, and its absence is what
    * selects create mode there. Request code 1 is the value onActivityResult checks before
    * reloading.
    */
   public static void openScheduleSettings(DeviceSchedulesListActivity context, Timer timer) {
      Bundle bundle = new Bundle();
      // new ArrayList copies the adapter's list, so later changes to the adapter do not alter the
      // bundle contents.
      bundle.putParcelableArrayList("timers", new ArrayList(context.adapter.items));
      if (timer != null) {
         bundle.putParcelable("Parcelable", timer);
      }

      DeviceBean2 deviceBean = (DeviceBean2)context.getIntent().getParcelableExtra("LiviDeviceBean");
      if (deviceBean != null) {
         bundle.putParcelable("LiviDeviceBean", deviceBean);
      }

      context.navigateWithRequestCode(1, DeviceSchedulesSettingActivity.class, bundle);
   }

   public static void toggleTimer(DeviceSchedulesListActivity context, Timer timer, boolean open) {
      context.updateTimerOpen(timer, open);
   }

   /**
    * On a true result only the local open flag changes, with no refetch. A false or null result
    * reloads the list, which also puts the row's switch back to the state the device reports.
    */
   public final void onTimerOpenResult(Timer timer, boolean open, int code, String msg, Boolean data) {
      if (data != null && data) {
         this.dismiss();
         timer.setOpen(open);
         this.adapter.notifyDataSetChanged();
      } else {
         this.loadTimers();
      }
   }

   @Override
   public int getLayoutId() {
      return R.layout.device_activity_schedules_list;
   }

   public final void deleteTimer(Timer timer) {
      // Action code 2 removes the timer on the device
      this.showProgressWithCallback(DeviceApiHolder.getDeviceApiFor(this).requestPage(timer.getTimerId(), this.deviceBean.devId, 2, (code, msg, data) -> {
         // Runs when the device API answers; the result is handled by onTimerDeleteResult.
         this.onTimerDeleteResult(timer, code, msg, (Boolean) data);
      }));
   }

   @Override
   public void onDeviceReady() {
      this.setupToolbar();
      this.setTitleRes(R.string.a8_schedules);
      this.listView = (SwipeMenuListView)this.findViewById(R.id.mListView);
      this.adapter = new TimerListAdapter(this, this.deviceBean);
      this.adapter.itemActions = this.itemActionHandler;
      this.listView.setAdapter(this.adapter);
      // One red delete item per row, 100 dp wide, with an 18-size title; titleColor -1 is
      // 0xFFFFFFFF as an ARGB int, which is opaque white.
      this.listView.setMenuCreator(new SwipeMenuCreator() {
         @Override
         public void createMenu(SwipeMenu menu) {
            SwipeMenuItem item = new SwipeMenuItem(DeviceSchedulesListActivity.this.getContext());
            item.background = new ColorDrawable(DeviceSchedulesListActivity.this.getResources().getColor(R.color.livi_red_1));
            item.width = DisplayHelper.dpToPx(100);
            item.title = item.context.getString(R.string.livi_delete);
            item.titleSize = 18;
            item.titleColor = -1;
            menu.menuItems.add(item);
         }
      });
      this.listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
         @Override
         public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            Timer timer = DeviceSchedulesListActivity.this.adapter.getItem(position);
            // A swipe delete only asks for confirmation; nothing is removed until the dialog's
            // right button is pressed.
            DeviceSchedulesListActivity.this.confirmDelete(timer);
            return false;
         }
      });
      this.emptyView = this.findViewById(R.id.llNoData);
      this.findViewById(R.id.ivAdd).setOnClickListener(this.clickListener);
      // First fetch; later fetches happen after failed toggles or deletes and after a successful
      // return from the settings screen.
      this.loadTimers();
   }

   @Override
   public void onStart() {
      super.onStart();
      this.adapter.notifyDataSetChanged();
      DeviceManager.getInstance().moduleListObservable.addObserver(this.observer);
   }

   @Override
   public void onStop() {
      super.onStop();
      // Paired with the registration in onStart, so the observer is not attached while the
      // activity is stopped.
      DeviceManager.getInstance().moduleListObservable.deleteObserver(this.observer);
   }

   public final void loadTimers() {
      // The "mapList" request is only sent when no module list is cached and paintEnabled is
      // false; its response is ignored here. The timer fetch below runs in every case.
      if (DeviceManager.getInstance().getModuleList() == null && !((SettingsModel) ConfigHolder.getConfig()).paintEnabled) {
         DeviceControlFacade.getDeviceControlApiFor(this).request(ResourceStrings.getCurrentDevice().buildRequest("mapList"), (code, msg, data) -> {
         });
      }

      this.showProgressWithCallback(DeviceApiHolder.getDeviceApiFor(this).requestByName(this.deviceBean.devId, (code, msg, task) -> {
         this.onTimersLoaded(code, msg, (TimerTask2) task);
      }));
   }

   /**
    * Null data closes the screen. Otherwise the task is stored through the transfer target and the
    * adapter's data is replaced, so a reload never leaves duplicate rows.
    */
   public final void onTimersLoaded(int code, String msg, TimerTask2 data) {
      this.dismiss();
      if (data != null) {
         DeviceTransferUtil.getTransferTarget(this.deviceBean).storeTimers(data);
         Logger.logInfoObjects("obj:", data);
         this.adapter.setData(data.timerList);
         // Passes true for the empty view when the list has zero timers and false otherwise; the
         // same check runs again after a delete.
         this.setViewSelectedFlag(this.adapter.items.size() == 0, this.emptyView);
      } else {
         this.finish();
      }
   }

   public final void confirmDelete(Timer timer) {
      TipsDialog dialog = (new TipsDialog(this)).setTitleResId(R.string.a8_check_delete_schedule);
      // The left button gets no listener, and the right button is the only one that leads to
      // deleteTimer.
      dialog.bindButton(dialog.leftButton, (String) null, (View.OnClickListener) null);
      dialog.bindButton(dialog.rightButton, (String) null, (view) -> {
         this.onDeleteConfirmed(timer, view);
      });
      dialog.show();
   }

   /**
    * On success the same Timer object is removed from the adapter's items, so remove depends on
    * Timer equality. Any other result reloads the list instead of guessing what the device kept.
    */
   public final void onTimerDeleteResult(Timer timer, int code, String msg, Boolean data) {
      this.dismiss();
      if (data != null && data) {
         this.adapter.items.remove(timer);
         this.adapter.notifyDataSetChanged();
         this.setViewSelectedFlag(this.adapter.items.size() == 0, this.emptyView);
      } else {
         this.loadTimers();
      }
   }

   public final void onDeleteConfirmed(Timer timer, View view) {
      this.deleteTimer(timer);
   }

   public final void updateTimerOpen(Timer timer, boolean open) {
      // Uses the same requestPage call as deleteTimer, with action code 1 to switch the timer on
      // and 0 to switch it off.
      this.showProgressWithCallback(DeviceApiHolder.getDeviceApiFor(this).requestPage(timer.getTimerId(), this.deviceBean.devId, open ? 1 : 0, (code, msg, data) -> {
         this.onTimerOpenResult(timer, open, code, msg, (Boolean) data);
      }));
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // The settings screen sets RESULT_OK only after a successful add or update.
      if (requestCode == 1 && resultCode == RESULT_OK) {
         this.loadTimers();
      }

   }
}

/*
 * Shows the device's stored maps and runs the map commands: turning map saving on or off, and
 * setting, creating, saving, renaming and deleting maps. Commands go out through
 * DeviceControlFacade, and most of them start a 5-second timeout. Once the device accepts a
 * command, pendingAction and waitingSaveResult are set, so dataObserver can match the later "122"
 * report whose func equals that action and then finish the screen or refresh the list. The list
 * itself arrives through mapListObserver after fetchMapList, which blocks repeat requests with
 * fetching and schedules a retry and an empty-state check on handler. Data that arrives while the
 * screen is paused is held with pendingRefresh and rendered in onResume.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.app.TimerManager;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.devicemap.DeviceMapAdapter;
import com.dorsarel.dialog.EditTextDialog;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.dialog2.DeviceMapDialog;
import com.dorsarel.dialog3.BaseDialog;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.view.SwitchView;
import com.dorsarel.util4.Logger;
import com.dorsarel.map2.CleaningState;
import com.dorsarel.model.MapBean;
import com.dorsarel.model.RobotInfo;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.text.ByteLengthWatcher;
import com.dorsarel.text.ViewHelper;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.ui.callback.MapListDeleteClickListener;
import com.dorsarel.ui.callback.MapListNameCallback;
import com.dorsarel.ui.callback.ZoneTargetHolder;

import app.api.DeviceControlFacade;
import app.data.ResourceStrings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class DeviceMapListActivity extends BaseDeviceActivity {
   public RecyclerView recyclerView;

   public DeviceMapAdapter adapter;
   public View loadingView, emptyStateView;
   /**
    * Main-thread handler for the list retry and the empty-state check; fetchMapList,
    * mapListObserver and onDestroy clear every pending post on it with
    * removeCallbacksAndMessages(null).
    */
   public Handler handler = new Handler(Looper.getMainLooper());
   public TypedObserver<Map<String, Object>> dataObserver = new TypedObserver<Map<String, Object>>() {
      @Override
      public void onObservableChanged(Observable observable, Map<String, Object> map) {
         Logger.logInfoObjects("DeviceMapListActivity dataUpdate:", map);
         // The "122" entry both triggers a re-render and carries the command result checked below;
         // without it the method stops after the view refresh.
         Object statusValue = map.get("122");
         if (map.get("122") != null) {
            if (resumed) {
               renderMapList();
            } else {
               pendingRefresh = true;
            }
         }
         // Any of these three keys refreshes the switch and adapter state; updateViews(true) may
         // also start a fetch, which the fetching flag skips when one is already running.
         if (map.get("126") != null || statusValue != null || map.get("151") != null) {
            updateViews(true);
         }
         if (statusValue == null) {
            return;
         }
         if (waitingSaveResult) {
            // Appending "" turns a missing func into the string "null", so it matches no action
            // instead of throwing.
            String func = ResourceStrings.getCurrentDevice().getDpMap(map, "122").get("func") + "";
            Logger.logInfoObjects("func:", func);
            // The timeout is cancelled only when the reported func equals the accepted command;
            // any other report leaves it running, and abortLoading then ends the screen.
            if (pendingAction.equals("saveMap") && "saveMap".equals(func)) {
               cancelTimeout();
               setResult(-6);
               // savedMap holds the MapBean given to saveMap and is null when none was given; with
               // a map, finishing waits for the query in deleteMapThenFinish.
               if (savedMap != null) {
                  deleteMapThenFinish(savedMap);
               } else {
                  dismiss();
                  finish();
               }
            } else if ((pendingAction.equals("setMap") && "setMap".equals(func))
                    || (pendingAction.equals("createMap") && "createMap".equals(func))
                    || (pendingAction.equals("fastMap") && "fastMap".equals(func))) {
               cancelTimeout();
               dismiss();
               setResult(-6);
               finish();
            } else if (pendingAction.equals("delMap") && "delMap".equals(func)) {
               // 删除结果
               cancelTimeout();
               dismiss();
               // The list is emptied and maps dropped so that fetchMapList shows the loading view.
               // fetching is reset first because its guard would otherwise skip the request. Only
               // this branch clears waitingSaveResult, since the other branches finish the
               // activity.
               adapter.items.clear();
               adapter.notifyDataSetChanged();
               maps = null;
               fetching = false;
               fetchMapList();
               waitingSaveResult = false;
            }
         }
      }
   };
   /**
    * Receives the device's map list; removing every handler post cancels the pending retry and the
    * empty-state check, because a reply has now arrived.
    */
   public TypedObserver<List<MapBean>> mapListObserver = new TypedObserver<List<MapBean>>() {
      @Override
      public void onObservableChanged(Observable observable, List<MapBean> mapBeans) {
         Logger.logInfoObjects("mapListDataObserver dataUpdate ", mapBeans);
         handler.removeCallbacksAndMessages(null);
         setViewsVisibleState(false, loadingView, emptyStateView);
         adapter.loading = false;
         adapter.notifyDataSetChanged();
         // maps is stored even while paused, so onResume can render it later.
         maps = mapBeans;
         if (resumed) {
            renderMapList();
         } else {
            pendingRefresh = true;
         }
      }
   };
   public DeviceMapAdapter.ActivityCallback adapterListener = new MapCallback(this);

   /**
    * The adapter's callback: its click handlers reach this screen through activity.
    */
   public static class MapCallback implements DeviceMapAdapter.ActivityCallback {
      public final DeviceMapListActivity activity;

      public MapCallback(DeviceMapListActivity activity) {
         this.activity = activity;
      }
   }
   /**
    * Raw list from mapListObserver, cast to List<MapBean> in renderMapList; null until the first
    * reply and again after a delete.
    */
   public List maps;
   public SwitchView mapSwitch;
   public View noMapView;
   /**
    * Y opens the map dialog; j forces a new list request by clearing fetching first.
    */
   public DebouncedClickListener clickListener = new DebouncedClickListener() {
      @Override
      public void handleClick(View view) {
         int id = view.getId();
         if (id == R.id.Y) {
            showLoadingDialog();
         } else if (id == R.id.j) {
            fetching = false;
            fetchMapList();
         }
      }
   };
   /**
    * True from fetchMapList until updateViews finds map saving off or a refresh path clears it; a
    * list reply does not reset it.
    */
   public boolean fetching = false;
   public Dialog mapDialog;
   /**
    * Used for the switch-on request: it calls dismiss and logs, and the switch has already been
    * opened in onSwitchClicked.
    */
   public ResultCallback controlCallback = new ResultCallback<Boolean>() {
      @Override
      public void onResult(int code, String tips, Boolean success) {
         dismiss();
         Logger.logInfoObjects("controlCallback code:", code, ", tips:", tips, ", b:", success);
      }
   };
   /**
    * Set when list data arrives while the activity is not resumed; onResume renders and clears it
    * once maps is non-null.
    */
   public boolean pendingRefresh = false;
   /**
    * True after the device accepts a map command, so that dataObserver compares each "122"
    * report's func with pendingAction.
    */
   public boolean waitingSaveResult = false;

   /**
    * Static entry points that forward to instance methods or set fields; the setters return the
    * value they stored, and some take a position they do not use.
    */
   public static void onMapListChanged(DeviceMapListActivity activity) {
      activity.renderMapList();
   }

   public static void onRenameConfirmed(DeviceMapListActivity activity, int position, MapBean module, String newName) {
      activity.renameMap(module, newName);
   }

   public static void onSaveMapRequested(DeviceMapListActivity activity, MapBean module) {
      activity.saveMap(module);
   }

   public static boolean setFetching(DeviceMapListActivity activity, boolean fetching) {
      activity.fetching = fetching;
      return fetching;
   }

   public static DeviceBean2 getDeviceBean(DeviceMapListActivity activity) {
      return activity.deviceBean;
   }

   public static void onSetMapRequested(DeviceMapListActivity activity, int position, MapBean module) {
      activity.confirmSetMap(position, module);
   }

   public static boolean setPendingRefresh(DeviceMapListActivity activity, boolean pendingRefresh) {
      activity.pendingRefresh = pendingRefresh;
      return pendingRefresh;
   }

   public static boolean setWaitingSaveResult(DeviceMapListActivity activity, boolean waitingSaveResult) {
      activity.waitingSaveResult = waitingSaveResult;
      return waitingSaveResult;
   }

   public static void onDeleteMapConfirmed(DeviceMapListActivity activity, int position, MapBean module) {
      activity.deleteMap(module);
   }

   public static void onCreateMapRequested(DeviceMapListActivity activity, boolean fastMapMode) {
      activity.startMapOperation(fastMapMode);
   }

   public static void openLoadingDialog(DeviceMapListActivity activity) {
      activity.showLoadingDialog();
   }

   public static void refreshViews(DeviceMapListActivity activity, boolean state) {
      activity.updateViews(state);
   }

   /**
    * Orders the list as the first map with id 1, then the first other map whose id equals
    * DeviceManager's eventCode, then every remaining map in received order. Example: ids [3, 1, 5,
    * 7] with eventCode 5 give [1, 5, 3, 7]. Any further entries that repeat id 1 or eventCode are
    * dropped.
    */
   public final void renderMapList() {
      if (maps == null) {
         return;
      }
      List<MapBean> sortedMaps = new ArrayList<>();
      // 地图 id=1
      for (MapBean map : (List<MapBean>) maps) {
         if (map.id == 1) {
            sortedMaps.add(map);
            break;
         }
      }

      // 当前地图
      final int eventCode = DeviceManager.getInstance().eventCode;
      // Skipping id 1 here keeps an eventCode of 1 from adding that map a second time.
      for (MapBean map : (List<MapBean>) maps) {
         if (map.id != 1) {
            if (map.id == eventCode) {
               sortedMaps.add(map);
               break;
            }
         }
      }

      // Other
      for (MapBean map : (List<MapBean>) maps) {
         if (map.id != 1) {
            if (map.id != eventCode) {
               sortedMaps.add(map);
            }
         }
      }
      // The adapter's own item list is refilled in place rather than replaced by sortedMaps.
      adapter.items.clear();
      adapter.items.addAll(sortedMaps);
      adapter.notifyDataSetChanged();
   }

   /**
    * Map command whose result is awaited in {@link #dataObserver}.
    */
   public String pendingAction;


   @Override
   public int getLayoutId() {
      return R.layout.j;
   }

   /**
    * Set only when the device accepts a save; dataObserver passes it to deleteMapThenFinish.
    */
   public MapBean savedMap;

   /**
    * Creates the dialog once and reuses it on later calls; its h view closes it through
    * dismissDialog.
    */
   public final void showLoadingDialog() {
      if (mapDialog == null) {
         mapDialog = new BaseDialog(this, R.style.s, R.layout.a8_g_cap);
         mapDialog.findViewById(R.id.h).setOnClickListener(this::dismissDialog);
         ((TextView) mapDialog.findViewById(R.id.p3)).getPaint().setFakeBoldText(true);
      }
      mapDialog.show();
   }

   /**
    * Pushes the current eventCode and cleaning state into the adapter, then shows either the list
    * or noMapView depending on the device's saveMap flag. state decides whether an enabled device
    * also calls fetchMapList.
    */
   public final void updateViews(boolean state) {
      RobotInfo info = ResourceStrings.getCurrentDevice().getRobotInfo(deviceBean);
      CleaningState cleaningState = ResourceStrings.getCurrentDevice().getCleaningState(deviceBean);
      adapter.currentRoomId = DeviceManager.getInstance().eventCode;
      adapter.cleaningState = cleaningState;
      adapter.notifyDataSetChanged();
      if (info.saveMap) {
         mapSwitch.setOpen(true);
         setViewSelectedFlag(false, noMapView);
         setViewSelectedFlag(true, recyclerView);
         if (state) {
            fetchMapList();
         }
      } else {
         // Resetting fetching here lets the next enabled update send a new request.
         fetching = false;
         mapSwitch.setOpen(false);
         adapter.items.clear();
         adapter.notifyDataSetChanged();
         setViewSelectedFlag(true, noMapView);
         setViewSelectedFlag(false, recyclerView);
      }
   }

   /**
    * Asks before turning map saving off; only the right button sends the switch-off request,
    * through onSaveMapDoneClicked.
    */
   public final void showCreateMapPrompt() {
      TipsDialog dialog = new TipsDialog(this).setTitleResId(R.string.M);
      dialog.bindButton(dialog.leftButton, null, null);
      dialog.bindButton(dialog.rightButton, null, this::onSaveMapDoneClicked);
      dialog.leftButton.setTextColor(getResources().getColor(R.color.C));
      dialog.rightButton.setTextColor(getResources().getColor(R.color.i));
      dialog.show();
   }

   /**
    * Sends one map-list request at a time. The list comes back through mapListObserver; the
    * request callback only logs.
    */
   public final void fetchMapList() {
      if (fetching) {
         return;
      }
      fetching = true;
      // The loading view appears only while the list is empty, so refreshing a list that is
      // already shown keeps it visible.
      if (adapter.items.size() == 0) {
         setViewSelectedFlag(false, emptyStateView);
         setViewSelectedFlag(true, loadingView);
         adapter.loading = true;
         adapter.notifyDataSetChanged();
      }
      // 发送查询地图列表命令
      handler.removeCallbacksAndMessages(null);
      // Clearing first leaves a single retry pending; if no reply comes within 5 s,
      // retryFetchMapList runs.
      handler.postDelayed(() -> retryFetchMapList(), 5000);
      DeviceControlFacade.getDeviceControlApiFor(this)
              .request(ResourceStrings.getCurrentDevice().buildMapListRequest("mapList"), (code, tips, accepted) -> {
                 Logger.logInfoObjects("GET_MAP_MAP_LIST:", accepted);
              });
   }

   /**
    * timeoutHandler is created lazily by startTimeout, so it is null until the first timed
    * command.
    */
   public final void cancelTimeout() {
      if (timeoutHandler != null) {
         timeoutHandler.removeCallbacksAndMessages(null);
      }
   }

   /**
    * The timeout starts before the request. The chosen action is captured so that
    * onCreateMapResult records the same value dataObserver later matches.
    */
   public final void startMapOperation(boolean fastMapMode) {
      String action;
      startTimeout();
      if (fastMapMode) {
         action = "fastMap";
      } else {
         action = "createMap";
      }
      startRequest(DeviceControlFacade.getDeviceControlApiFor(this)
              .request(ResourceStrings.getCurrentDevice().buildMapOperationRequest(action, 1),
                      (code, tips, accepted) -> onCreateMapResult(action, code, tips, (Boolean) accepted)));
   }

   public Handler timeoutHandler;

   /**
    * Reuses the handler and drops any earlier post, so only one abort is pending at a time; it
    * fires 5 s after the latest command unless cancelTimeout runs.
    */
   public final void startTimeout() {
      if (timeoutHandler == null) {
         timeoutHandler = new Handler(Looper.getMainLooper());
      } else {
         timeoutHandler.removeCallbacksAndMessages(null);
      }
      timeoutHandler.postDelayed(() -> abortLoading(), 5000);
   }

   /**
    * Runs when no matching result arrived in time: it ends the screen with result -6 and shows a
    * tip.
    */
   private void abortLoading() {
      dismiss();
      cancelTimeout();
      setResult(-6);
      finish();
      showTips(R.string.a2);
   }

   /**
    * Resends the list request once if nothing has arrived, then schedules showEmptyStateIfEmpty 5
    * s later. With fetchMapList's own delay, the empty state can appear about 10 s after the first
    * request.
    */
   public final void retryFetchMapList() {
      if (adapter.items.size() > 0) {
         // 已经收到一次回复
         return;
      }
      DeviceControlFacade.getDeviceControlApiFor(this)
              .request(ResourceStrings.getCurrentDevice().buildMapListRequest("mapList"), (code, tips, accepted) -> {
                 Logger.logInfoObjects("GET_MAP_MAP_LIST Retry:", accepted);
              });
      handler.postDelayed(() -> showEmptyStateIfEmpty(), 5000);
   }

   /**
    * renderMapList puts id 1 first, so a first item with id 1 means that map exists, and switching
    * then asks for confirmation; otherwise setMap runs directly. position is passed along but not
    * used.
    */
   public final void confirmSetMap(int position, MapBean module) {
      MapBean item = adapter.getItem(0);
      if (item != null && item.id == 1) {
         TipsDialog dialog = new TipsDialog(this).setTitleResId(R.string.G2);
         dialog.bindButton(dialog.leftButton, null, null);
         dialog.bindButton(dialog.rightButton, null, view -> onSetMapConfirmed(position, module, view));
         dialog.show();
      } else {
         setMap(module);
      }
   }

   public final void onSetMapConfirmed(int position, MapBean module, View view) {
      setMap(module);
   }

   /**
    * Does nothing if a reply filled the list during the wait.
    */
   private void showEmptyStateIfEmpty() {
      if (adapter.items.size() > 0) {
         return;
      }
      setViewSelectedFlag(false, loadingView);
      setViewSelectedFlag(true, emptyStateView);
   }

   /**
    * Runs after a confirmed save of a given map: it queries TimerManager by the map's id and lets
    * onMapsQueried decide whether to finish at once.
    */
   public final void deleteMapThenFinish(MapBean mapBeanModuleInfo) {
      showLoading();
      TimerManager.getInstance().queryType(mapBeanModuleInfo.id, (code, tips, mapBeans) -> {
         onMapsQueried(mapBeanModuleInfo, code, tips, (List<MapBean>) mapBeans);
      });
   }

   /**
    * Acceptance only records delMap as pending; the list refreshes when dataObserver sees the
    * matching report, and the timeout keeps running until then. The queryType result is ignored.
    */
   public final void onDeleteMapResult(MapBean module, int code, String tips, Boolean accepted) {
      Logger.logInfoObjects("MAP_FUNC_DEL_MAP:", accepted);
      if (accepted != null && accepted) {
         pendingAction = "delMap";
         waitingSaveResult = true;
         TimerManager.getInstance().queryType(module.id, (queryCode, queryTips, mapBeans) -> {
            // do nothing.
         });
      } else {
         cancelTimeout();
         dismiss();
      }
   }

   /**
    * A non-empty result shows a dialog that cannot be cancelled and whose button finishes the
    * activity; a null or empty result finishes at once.
    */
   public final void onMapsQueried(MapBean mapBeanModuleInfo, int code, String tips, List<MapBean> mapBeans) {
      dismiss();
      if (mapBeans != null && mapBeans.size() > 0) {
         TipsDialog dialog = new TipsDialog(this)
                 .setTitle(getString(R.string.V0, ResourceStrings.getCurrentDevice().getMapName(mapBeanModuleInfo)))
                 .setRightButton(R.string.q4, this::onCloseClicked);
         dialog.setCancelable(false);
         dialog.show();
      } else {
         finish();
      }
   }

   /**
    * Unlike the other map commands, renaming starts no timeout and is not confirmed through
    * dataObserver; onRenameResult updates the name locally when the device accepts.
    */
   public final void renameMap(MapBean moduleInfo, String newName) {
      startRequest(DeviceControlFacade.getDeviceControlApiFor(this)
              .request(ResourceStrings.getCurrentDevice().buildRenameRequest(moduleInfo.id, newName),
                      (code, tips, accepted) -> onRenameResult(moduleInfo, newName, code, tips, (Boolean) accepted)));
   }

   public final void onRenameResult(MapBean module, String newName, int code, String tips, Boolean accepted) {
      dismiss();
      if (accepted != null && accepted) {
         List<MapBean> list = adapter.items;
         // There is no break, so every item with the matching id is renamed and redrawn.
         for (int index = 0; index < list.size(); index++) {
            MapBean mapBeanModuleInfo = list.get(index);
            if (mapBeanModuleInfo.id == module.id) {
               mapBeanModuleInfo.name = newName;
               adapter.notifyItemChanged(index);
            }
         }
         // The shared current module in DeviceManager is renamed as well, so it stays consistent
         // with the list.
         MapBean currentModuleInfo = DeviceManager.getInstance().getCurrentModule();
         if (currentModuleInfo != null && module.id == currentModuleInfo.id) {
            currentModuleInfo.name = newName;
         }
      }
   }

   /**
    * On rejection the timeout and dialog end here; on acceptance the action, fastMap or createMap,
    * becomes pendingAction for dataObserver.
    */
   public final void onCreateMapResult(String action, int code, String tips, Boolean accepted) {
      Logger.logInfoObjects("MAP_FUNC_CREATE_MAP:", accepted);
      if (accepted != null && accepted) {
         this.pendingAction = action;
         waitingSaveResult = true;
      } else {
         cancelTimeout();
         dismiss();
      }
   }

   /**
    * The map name is formatted into the title; the right button's listener carries position and
    * module for the delete.
    */
   public static void showDeleteConfirm(DeviceMapListActivity act, int position, MapBean module) {
      TipsDialog dialog = new TipsDialog(act)
              .setTitle(act.getString(R.string.e, ResourceStrings.getCurrentDevice().getMapName(module)));
      dialog.bindButton(dialog.leftButton, null, null);
      TipsDialog confirmDialog = dialog.setRightButton(R.string.j4, new MapListDeleteClickListener(act, position, module));
      confirmDialog.rightButton.setTextColor(act.getResources().getColor(R.color.F));
      confirmDialog.show();
   }

   public static void showRenameDialog(DeviceMapListActivity act, int position, MapBean module) {
      EditTextDialog editTextDialog = new EditTextDialog(act, false,
              new MapListNameCallback(act, position, module));
      editTextDialog.titleView.setText(R.string.T0);
      editTextDialog.inputView.setText(ResourceStrings.getCurrentDevice().getMapName(module));// 地图名 63字节
      // UTF-8 uses 3 bytes for most CJK characters, so 63 bytes hold 21 of them or 63 ASCII
      // letters.
      ByteLengthWatcher textWatcher = new ByteLengthWatcher(ViewHelper.getInstance(), 63, "utf-8", editTextDialog.inputView);
      editTextDialog.inputView.addTextChangedListener(textWatcher);
      editTextDialog.show();
   }

   public static void showMapOptions(DeviceMapListActivity act, MapBean moduleInfo) {
      new DeviceMapDialog(act, new ZoneTargetHolder(act, moduleInfo)).show();
   }

   public final void dismissDialog(View view) {
      mapDialog.dismiss();
   }

   /**
    * A null map saves id 1 and leaves savedMap null, so a successful save then finishes directly
    * without querying.
    */
   public final void saveMap(MapBean moduleInfo) {
      int id = 1;
      if (moduleInfo != null) {
         id = moduleInfo.id;
      }
      startTimeout();
      startRequest(DeviceControlFacade.getDeviceControlApiFor(DeviceMapListActivity.this)
              .request(ResourceStrings.getCurrentDevice().buildMapOperationRequest("saveMap", id),
                      (code, tips, accepted) -> onSaveMapResult(moduleInfo, code, tips, (Boolean) accepted)));
   }

   /**
    * As in saveMap and deleteMap, the timeout starts before the request, so a device that never
    * answers ends the screen after 5 s.
    */
   public final void setMap(MapBean moduleInfo) {
      startTimeout();
      startRequest(DeviceControlFacade.getDeviceControlApiFor(DeviceMapListActivity.this)
              .request(ResourceStrings.getCurrentDevice().buildMapOperationRequest("setMap", moduleInfo.id),
                      (code, tips, accepted) -> onSetMapResult(code, tips, (Boolean) accepted)));
   }

   public final void deleteMap(MapBean moduleInfo) {
      startTimeout();
      startRequest(DeviceControlFacade.getDeviceControlApiFor(DeviceMapListActivity.this)
              .request(ResourceStrings.getCurrentDevice().buildMapOperationRequest("delMap", moduleInfo.id),
                      (code, tips, accepted) -> onDeleteMapResult(moduleInfo, code, tips, (Boolean) accepted)));
   }

   /**
    * A null result counts as a rejection.
    */
   private void onSetMapResult(int code, String tips, Boolean accepted) {
      Logger.logInfoObjects("MAP_FUNC_SET_MAP:", accepted);
      if (accepted == null || !accepted) {
         cancelTimeout();
         dismiss();
      } else {
         pendingAction = "setMap";
         waitingSaveResult = true;
         Logger.logInfo("waitSaveResult = true");
      }
   }

   /**
    * savedMap is stored only on acceptance, for dataObserver to use when the save completes.
    */
   public final void onSaveMapResult(MapBean moduleInfo, int code, String tips, Boolean accepted) {
      Logger.logInfoObjects("MAP_FUNC_SAVE_MAP:", accepted);
      if (accepted == null || !accepted) {
         cancelTimeout();
         dismiss();
      } else {
         //saving
         pendingAction = "saveMap";
         waitingSaveResult = true;
         savedMap = moduleInfo;
      }
   }

   /**
    * Both observers are registered before updateViews(true) starts the first fetch, so its reply
    * is not missed.
    */
   @Override
   public void onDeviceReady() {
      setupToolbar();
      setTitleRes(R.string.S0);
      ((TextView) findViewById(R.id.S2)).setText(getString(R.string.U0));
      ((TextView) findViewById(R.id.p3)).getPaint().setFakeBoldText(true);
      mapSwitch = findViewById(R.id.a2);
      noMapView = findViewById(R.id.M0);
      recyclerView = findViewById(R.id.t1);
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      adapter = new DeviceMapAdapter(this, adapterListener);
      recyclerView.setAdapter(adapter);
      loadingView = findViewById(R.id.E3);
      emptyStateView = findViewById(R.id.E0);
      findViewById(R.id.Y).setOnClickListener(clickListener);
      bindClickListenerByIds(clickListener, this, R.id.Y, R.id.j);
      mapSwitch.setOnClickListener(this::onSwitchClicked);
      DeviceManager.getInstance().moduleInfoObservable.addObserver(dataObserver);
      DeviceManager.getInstance().moduleListObservable.addObserver(mapListObserver);
      updateViews(true);
   }

   /**
    * open is the state the user asks for. Nothing happens if it already matches the device's
    * saveMap flag. Turning off goes through a confirmation; turning on sends the request and opens
    * the switch without waiting for the reply.
    */
   public final void onSwitchClicked(View view) {
      if (mapSwitch.animating) {
         return;
      }
      if (ResourceStrings.getCurrentDevice().isDeviceBusy(deviceBean, true)) {
         showError(R.string.o0);
         return;
      }
      boolean open = !mapSwitch.open;

      RobotInfo info = ResourceStrings.getCurrentDevice().getRobotInfo(deviceBean);
      if (open == info.saveMap) {
         return;
      }
      if (!open) {
         showCreateMapPrompt();
      } else {
         startRequest(DeviceControlFacade.getDeviceControlApiFor(this)
                 .request(ResourceStrings.getCurrentDevice().getSwitchRequest(true),
                         controlCallback));
         mapSwitch.setOpen(open);
      }
   }

   /**
    * Removes every pending retry, empty-state check and timeout and unregisters both observers, so
    * none of them reaches this activity after it is destroyed.
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      handler.removeCallbacksAndMessages(null);
      cancelTimeout();
      DeviceManager.getInstance().moduleInfoObservable.deleteObserver(dataObserver);
      DeviceManager.getInstance().moduleListObservable.deleteObserver(mapListObserver);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Result -7 from request 1 forces a new list request, with fetching reset so its guard does
      // not skip it; request 10 closes this screen whatever its result.
      if (requestCode == 1) {
         if (resultCode == -7) {
            //refresh
            fetching = false;
            fetchMapList();
         }
      } else if (requestCode == 10) {
         finish();
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      // If maps is still null the flag stays set, and the next list that arrives while resumed
      // renders directly.
      if (pendingRefresh) {
         if (maps != null) {
            renderMapList();
            pendingRefresh = false;
         }
      }
   }

   /**
    * Pairs a map with a display label; toString returns that label.
    */
   public static class MapItem {
      public MapBean mapBean;
      public String name;

      public MapItem(MapBean mapBean, String name) {
         this.mapBean = mapBean;
         this.name = name;
      }

      @Override
      public String toString() {
         return this.name;
      }
   }

   private void onCloseClicked(View view) {
      finish();
   }

   /**
    * After the switch-off request succeeds, TimerManager.queryAll is called; a failure is only
    * logged.
    */
   private void onSaveMapDone(int code, String tips, Boolean success) {
      dismiss();
      Logger.logInfoObjects("saveMap code:", code, ", tips:", tips, ", obj:", success);
      if (success != null && success) {
         TimerManager.getInstance().queryAll();
      }
   }

   /**
    * The switch closes immediately, before the device answers.
    */
   public final void onSaveMapDoneClicked(View view) {
      startRequest(DeviceControlFacade.getDeviceControlApiFor(DeviceMapListActivity.this).request(ResourceStrings.getCurrentDevice().getSwitchRequest(false), (code, tips, accepted) -> onSaveMapDone(code, tips, (Boolean) accepted)));
      mapSwitch.setOpen(false);
   }
}

/*
 * Feeds a RecyclerView with one row per MapBean, followed by footers. A tip footer appears only
 * when fewer than four maps have an id other than 1, and a more footer is always the last row,
 * unless the adapter is loading with no maps. Each row holder sets its buttons' click listeners
 * once, and onBindViewHolder tags them with the row position so the shared itemClickListener can
 * find the MapBean again. Each click handler casts activityCallback to MapCallback and calls into
 * its DeviceMapListActivity, so a callback of another type fails the cast. cleaningState and
 * currentRoomId decide the flags and texts a row shows, so they must be set before binding.
 */
package com.dorsarel.devicemap;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsarel.adapter.BaseRecyclerAdapter;
import com.dorsarel.dialog.BottomListDialog;
import com.dorsarel.dialog.ItemClickListener;
import com.dorsarel.dialog3.BaseDialog;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.a8.ui.DeviceMapListActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceMapListActivity.MapCallback;
import com.dorsarel.lib.livi.a8.ui.DeviceMoreMapActivity;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.map2.CleaningState;
import com.dorsarel.model.MapBean;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.ui.callback.MapListCancelClickListener;
import com.dorsarel.ui.callback.MapListCheckClickListener;
import com.dorsarel.ui.callback.MapListCloseClickListener;
import com.dorsarel.ui.callback.MapListDismissClickListener;
import com.dorsarel.ui.callback.MapListHelpClickListener;
import com.dorsarel.ui.callback.MapListItemCallback;
import com.dorsarel.util.ViewHelper;
import com.dorsarel.util2.MiscUtil;

import java.util.ArrayList;
import java.util.List;

import app.data.ResourceStrings;

/**
 * 房间地图适配器
 */
public class DeviceMapAdapter extends BaseRecyclerAdapter<MapBean> implements ViewHelper {

	/**
	 * Pixel size of 116 dp, set in the constructor and used as both the maximum width and the
	 * maximum height of each row's MapView.
	 */
	public int mapScale;
	public ActivityCallback activityCallback;
	/**
	 * Rows treat stop and suspend as one case, called fixed in onBindViewHolder; any other value,
	 * null included, counts as not fixed.
	 */
	public CleaningState cleaningState;
	/**
	 * Compared with each bean's id to flag the current row's detail view and to decide the reset
	 * button's flag.
	 */
	public int currentRoomId;
	/**
	 * Type 0 is a map row, 1 the tip footer and 2 the more footer, the last row.
	 */
	public int itemViewType = 0, footerViewType = 1, moreViewType = 2;

	/**
	 * When true and there are no maps, getItemCount reports zero rows, so neither footer shows.
	 */
	public boolean loading;

	public DeviceMapAdapter(Context context, ActivityCallback activityCallback) {
		super(context);
		this.activityCallback = activityCallback;
		mapScale = DisplayHelper.dpToPx(116);
	}

	/**
	 * 房间列表activity回调接口
	 */
	public interface ActivityCallback {


	}

	/**
	 * Shared by all five buttons of every map row; the view id picks the action and the tag set in
	 * onBindViewHolder gives the position.
	 */
	public DebouncedClickListener itemClickListener = new DebouncedClickListener() {
		@Override
		public void handleClick(View v) {
			if (activityCallback == null)
				return;
			int pos = (int) v.getTag();
			MapBean bean = getItem(pos);
			int id = v.getId();
			if (id == R.id.c3) {
				MapCallback callback = (MapCallback) activityCallback;
				// The size is read from the activity's own adapter, not from this one.
				if (callback.activity.adapter.items.size() > 1) { // 大于一个房间弹出选择地图框
					DeviceMapListActivity activity = callback.activity;
					List<MapBean> mapBeans = activity.adapter.items;
					List<DeviceMapListActivity.MapItem> items = new ArrayList<>();
					// Map id 1 is left out of the picker.
					for (MapBean roomItem : mapBeans) {
						if (roomItem.id == 1) {
							continue;
						}
						String mapName = activity.getString(R.string.W2, ResourceStrings.getCurrentDevice().getMapName(roomItem));
						items.add(new DeviceMapListActivity.MapItem(roomItem, mapName));
					}
					// With fewer than four choices, the clicked map is put first under a separate
					// label. Example: maps 1, 2 and 3 give two entries, so the clicked bean is
					// inserted at index 0, making three.
					if (items.size() < 4) {
						String mapName = activity.getString(R.string.j2);
						items.add(0, new DeviceMapListActivity.MapItem(bean, mapName));
					}
					BottomListDialog<DeviceMapListActivity.MapItem> dialog = new BottomListDialog<DeviceMapListActivity.MapItem>(activity)
							.setItems(items);
					MapListItemCallback listener = new MapListItemCallback(activity);
					dialog.listView.setOnItemClickListener(new ItemClickListener(dialog, listener));
					dialog.show();
				} else {
					// With one map or none in the activity's adapter, no picker opens and the
					// activity saves with null.
					callback.activity.saveMap(null);
				}
			} else if (id == R.id.b3) {
				// These ids match the holder fields: b3 is renameButton, J2 locateButton, l3
				// deleteButton and M resetButton, each sent to the activity method called on its
				// branch.
				DeviceMapListActivity.showRenameDialog(((MapCallback) activityCallback).activity, pos, bean);
			} else if (id == R.id.J2) {
				DeviceMapListActivity.showMapOptions(((MapCallback) activityCallback).activity, bean);
			} else if (id == R.id.l3) {
				DeviceMapListActivity.onSetMapRequested(((MapCallback) activityCallback).activity, pos, bean);
			} else if (id == R.id.M) {
				MapCallback callback = (MapCallback) activityCallback;
				// Map id 1 gets no delete confirmation; onBindViewHolder also passes false to
				// setViewsVisibleState for this button on that map.
				if (bean.id != 1) {
					DeviceMapListActivity.showDeleteConfirm(callback.activity, pos, bean);
				}
			}
		}
	};

	/**
	 * Click handler of the tip footer; when the device check passes it only shows an error,
	 * otherwise it opens one of two dialogs.
	 */
	public DebouncedClickListener tipClickListener = new DebouncedClickListener() {
		@Override
		public void handleClick(View v) {
			if (activityCallback == null)
				return;
			MapCallback callback = (MapCallback) activityCallback;
			// The second argument, true, is passed through to checkConnection along with the
			// activity's device bean.
			boolean connected = ResourceStrings.getCurrentDevice().checkConnection(DeviceMapListActivity.getDeviceBean(callback.activity), true);
			DeviceMapListActivity activity = callback.activity;
			if (connected) {
				activity.showError(R.string.b2);
			} else {
				BaseDialog dialog;
				View cancel, check;
				DebouncedClickListener listener;
				// Devices that support feature 6 get a layout with three active views; others get
				// a two-button layout.
				if (MiscUtil.isFeatureSupported(activity.deviceBean, 6)) {
					dialog = new BaseDialog(activity, R.style.s, R.layout.C);
					View help = dialog.findViewById(R.id.a);
					help.setOnClickListener(new MapListDismissClickListener(activity, dialog));
					View got = dialog.findViewById(R.id.b);
					((TextView) got).setText(R.string.C2);
					got.setOnClickListener(new MapListCheckClickListener(activity, dialog));
					check = dialog.findViewById(R.id.T);
					// check and listener are chosen per branch and joined after the if, so both
					// branches must assign them.
					listener = new MapListHelpClickListener(activity);
				} else {
					dialog = new BaseDialog(activity, R.style.s, R.layout.a8_b_cap);
					dialog.findViewById(R.id.a).setOnClickListener(new MapListCloseClickListener(activity, dialog));
					// In this layout one view is both the check target and the cancel button, so
					// it ends up with the cancel listener set below.
					check = cancel = dialog.findViewById(R.id.b);
					((TextView) cancel).setText(R.string.C2);
					listener = new MapListCancelClickListener(activity, dialog);
				}
				check.setOnClickListener(listener);
				dialog.show();
			}
		}
	};

	/**
	 * Click handler of the more footer; it asks the activity to go to DeviceMoreMapActivity.
	 */
	public DebouncedClickListener moreClickListener = new DebouncedClickListener() {
		@Override
		public void handleClick(View v) {
			if (activityCallback == null)
				return;
			MapCallback callback = (MapCallback) activityCallback;
			callback.activity.canNavigateTo(DeviceMoreMapActivity.class);
		}
	};

	/**
	 * These static getters let the inner holder classes read the fields of a given adapter
	 * instance.
	 */
	public static int getMapScale(DeviceMapAdapter adapter) {
		return adapter.mapScale;
	}

	public static DebouncedClickListener getItemClickListener(DeviceMapAdapter adapter) {
		return adapter.itemClickListener;
	}

	public static DebouncedClickListener getMoreClickListener(DeviceMapAdapter adapter) {
		return adapter.moreClickListener;
	}

	public static DebouncedClickListener getTipClickListener(DeviceMapAdapter adapter) {
		return adapter.tipClickListener;
	}
	
	@Override
	public int getItemViewType(int pos) {
		// Positions past the last map are the footers; the last row is the more footer.
		if (pos < items.size()) {
			return itemViewType;
		}
		// Example with three maps and a tip footer: five rows, where positions 0 to 2 are maps, 3
		// is the tip footer and 4 the more footer. With four or more maps whose id is not 1 there
		// is no tip footer, so position items.size() is already the last row and gets the more
		// type.
		return pos == getItemCount() - 1 ? moreViewType : footerViewType;
	}
	
	@Override
	public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
		// Any type other than 0 and 1 builds a MoreFooterHolder.
		if (viewType == itemViewType) {
			return new MapItemViewHolder(view);
		} else if (viewType == footerViewType) {
			return new TipFooterHolder(view);
		} else {
			return new MoreFooterHolder(view);
		}
	}
	
	@Override
	public int getLayoutId(int type) {
		if (type == itemViewType) {
			return R.layout.a8_u_cap;
		} else if (type == footerViewType) {
			return R.layout.a8_v_cap;
		} else {
			return R.layout.a8_w_cap;
		}
	}
	
	@Override
	public int getItemCount() {
		// Row count is the number of maps, plus one footer when fewer than four maps have an id
		// other than 1, plus the more footer. Example: ids 1, 2, 3 count 2 maps, so 3 + 2 = 5 rows.
		int count = items.size();
		// Checked before counting, so loading with an empty list yields zero rows instead of two.
		if (loading && count == 0)
			return 0;
		int total = 0;
		for (MapBean bean : items) {
			if (bean.id != 1)
				total++;
		}
		// Example: no maps and not loading gives 0 + 1 + 1 = 2 rows, the tip footer and the more
		// footer.
		if (total < 4)
			count++;
		return count + 1;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
		int type = getItemViewType(pos);
		if (type == itemViewType) {
			MapItemViewHolder itemViewHolder = (MapItemViewHolder) holder;
			// The tag is the adapter position that itemClickListener reads back with getItem.
			itemViewHolder.renameButton.setTag(pos);
			itemViewHolder.locateButton.setTag(pos);
			itemViewHolder.deleteButton.setTag(pos);
			itemViewHolder.moveButton.setTag(pos);
			itemViewHolder.resetButton.setTag(pos);
			DeviceMapAdapter mapAdapter = this;
			boolean fixed = mapAdapter.cleaningState == CleaningState.stop || mapAdapter.cleaningState == CleaningState.suspend;
			MapBean bean = mapAdapter.getItem(pos);
			itemViewHolder.mapView.setResetRoom(true);
			itemViewHolder.mapView.setMap(bean);
			itemViewHolder.titleText.setText(ResourceStrings.getCurrentDevice().getMapName(bean));
			// Map id 1 shows a status string chosen by fixed, flags the move button with fixed and
			// passes false to setViewsVisibleState for the other four buttons; other maps show
			// their name as status.
			if (bean.id == 1) {
				itemViewHolder.statusText.setText(fixed ? R.string.T : R.string.P0);
				mapAdapter.setViewSelectedFlag(fixed, itemViewHolder.moveButton);
				mapAdapter.setViewsVisibleState(false, itemViewHolder.renameButton, itemViewHolder.locateButton, itemViewHolder.deleteButton, itemViewHolder.resetButton);
			} else {
				itemViewHolder.statusText.setText(bean.name);
				mapAdapter.setViewSelectedFlag(false, itemViewHolder.moveButton);
				mapAdapter.setViewsVisibleState(true, itemViewHolder.renameButton, itemViewHolder.locateButton);
				mapAdapter.setViewSelectedFlag(fixed, itemViewHolder.deleteButton);
				// For other maps the reset button is flagged when fixed or when the map is not the
				// current one. Example: with currentRoomId 2 and not fixed, map 2 gets false and
				// map 3 gets true.
				mapAdapter.setViewSelectedFlag(fixed || bean.id != mapAdapter.currentRoomId, itemViewHolder.resetButton);
			}
			// Applies to every map, id 1 included.
			mapAdapter.setViewSelectedFlag(bean.id == mapAdapter.currentRoomId, itemViewHolder.detailView);
		} else if (type == footerViewType) {
			TipFooterHolder footerHolder = (TipFooterHolder) holder;
		}
	}

	/**
	 * 配置列表项视图持有者类
	 */
	public class MapItemViewHolder extends RecyclerView.ViewHolder {
		public MapView mapView;
		public TextView titleText;
		public TextView statusText;
		public View detailView;
		public View renameButton;
		public View locateButton;
		public View deleteButton;
		public View moveButton;
		public View resetButton;
		
		/**
		 * Listeners are set once here, not on each bind; positions come from the tags that
		 * onBindViewHolder sets later.
		 */
		public MapItemViewHolder(final View item) {
			super(item);
			mapView = item.findViewById(R.id.w1);
			mapView.setMapType(11);
			mapView.getMapParms().setMaxSize(getMapScale(DeviceMapAdapter.this), getMapScale(DeviceMapAdapter.this));
			titleText = (TextView) item.findViewById(R.id.V2);
			statusText = (TextView) item.findViewById(R.id.m3);
			detailView = item.findViewById(R.id.D2);
			renameButton = item.findViewById(R.id.b3);
			locateButton = item.findViewById(R.id.J2);
			deleteButton = item.findViewById(R.id.l3);
			moveButton = item.findViewById(R.id.c3);
			resetButton = item.findViewById(R.id.M);
			setClickListeners(getItemClickListener(DeviceMapAdapter.this), moveButton, renameButton, locateButton, deleteButton, resetButton);
		}
	}
	
	/**
	 * Holder of the tip footer; its view a0 triggers tipClickListener.
	 */
	public class TipFooterHolder extends RecyclerView.ViewHolder {
		public View footerView;
		public TipFooterHolder(View view) {
			super(view);
			footerView = view.findViewById(R.id.a0);
			footerView.setOnClickListener(getTipClickListener(DeviceMapAdapter.this));
		}
	}
	
	/**
	 * Holder of the more footer; it reuses id a0 and wires moreClickListener.
	 */
	public class MoreFooterHolder extends RecyclerView.ViewHolder {
		public View footerView;
		public MoreFooterHolder(View view) {
			super(view);
			footerView = view.findViewById(R.id.a0);
			footerView.setOnClickListener(getMoreClickListener(DeviceMapAdapter.this));
		}
	}
}

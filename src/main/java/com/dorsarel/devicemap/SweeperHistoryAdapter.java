/*
 * Shows one row per SweeperHistoryBean with its start time, source, clean mode, area, clean time
 * and status, with texts resolved through the current device and area unit. The view held as
 * deleteButton is tagged with the row position at bind, and a click on it hands that row's bean to
 * itemClickListener; with no listener set, clicks do nothing.
 */
package com.dorsarel.devicemap;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorsarel.adapter.BaseListAdapter;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.base.entity.SweeperHistoryBean;
import com.dorsarel.map2.AreaUnit;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.ui.ResultCallback2;

import app.data.ResourceStrings;

/**
 * 历史记录列表适配器
 */
public class SweeperHistoryAdapter extends BaseListAdapter<SweeperHistoryBean> {

	public ResultCallback2<SweeperHistoryBean> itemClickListener;

	public SweeperHistoryAdapter(Context context) {
		super(context);
	}

	public DebouncedClickListener clickListener = new DebouncedClickListener() {
		@Override
		public void handleClick(View v) {
			if (itemClickListener == null)
				return;
			int pos = (int) v.getTag();
			int id = v.getId();
			if (id == R.id.Y0) {
				SweeperHistoryBean bean = getItem(pos);
				itemClickListener.accept(bean);
			}
		}
	};

	public static DebouncedClickListener getClickListener(SweeperHistoryAdapter adapter) {
		return adapter.clickListener;
	}

	public static Context getContext(SweeperHistoryAdapter adapter) {
		return adapter.context;
	}

	@Override
	public Object createHolder(int pos, View view) {
		return new HistoryViewHolder(view);
	}

	@Override
	public void bindHolder(int pos, Object holderObj) {
		HistoryViewHolder holder = (HistoryViewHolder) holderObj;
		// The tag is read back by clickListener to pick the bean.
		holder.deleteButton.setTag(pos);
		SweeperHistoryBean bean = getItem(pos);
		// Field names differ from the data: titleText shows the start time, timeText the source
		// name, statusText the area and distanceText the clean status name.
		holder.titleText.setText(bean.getStartTime());
		holder.timeText.setText(ResourceStrings.getCurrentDevice().getSourceName(bean.getSource()));
		String roomsDesc = ResourceStrings.getCurrentDevice().getCleanModeName(bean.getCleanMode());
		// The location view is flagged only when the clean mode name is non-empty;
		// TextUtils.isEmpty counts null as empty.
		setViewSelectedFlag(!TextUtils.isEmpty(roomsDesc), holder.locationText);
		holder.locationText.setText(roomsDesc);
		holder.statusText.setText(AreaUnit.getCurrent().formatValue(bean.getCleanArea()));
		// The clean time is concatenated with the string S2; for example, 35 becomes "35" followed
		// by that string.
		holder.countText.setText(bean.getCleanTime() + getContext(this).getString(R.string.S2));
		holder.distanceText.setText(ResourceStrings.getCurrentDevice().getCleanStatusName(bean.getCleanStatus()));
	}

	@Override
	public int getLayoutId(int type) {
		return R.layout.a8_r;
	}

	/**
	 * 配置列表项视图持有者类
	 */
	public class HistoryViewHolder {
		public View deleteButton;
		public TextView titleText;
		public TextView timeText;
		public TextView locationText;
		public TextView statusText;
		public TextView countText;
		public TextView distanceText;

		public HistoryViewHolder(View item) {
			deleteButton = item.findViewById(R.id.Y0);
			titleText = (TextView) item.findViewById(R.id.m3);
			timeText = (TextView) item.findViewById(R.id.g3);
			locationText = (TextView) item.findViewById(R.id.v2);
			statusText = (TextView) item.findViewById(R.id.s2);
			countText = (TextView) item.findViewById(R.id.x2);
			distanceText = (TextView) item.findViewById(R.id.i3);
			// The listener is attached once per holder and works for any position because the tag
			// is reset on each bind.
			deleteButton.setOnClickListener(getClickListener(SweeperHistoryAdapter.this));
		}
	}
}

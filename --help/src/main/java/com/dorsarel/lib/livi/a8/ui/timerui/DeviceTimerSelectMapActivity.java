package com.dorsarel.lib.livi.a8.ui.timerui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ResourceStrings;
import com.dorsarel.timer.BaseMapActivity;
import com.dorsarel.adapter.BaseRecyclerAdapter;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.model.MapBean;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.ui.ResultCallback2;
import com.dorsarel.util.ViewHelper;

import com.dorsarel.device.DeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the maps and returns the tapped map's id as the "Mode" extra with RESULT_OK.
 */
public class DeviceTimerSelectMapActivity extends BaseMapActivity {

    public RecyclerView recyclerView;
    public MapAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.p;
    }

    @Override
    public void onDeviceReady() {
        setTitleRes(R.string.m2);
        recyclerView = findViewById(R.id.t1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new MapAdapter(this, itemListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onMapListLoaded(List<MapBean> mapList) {
        List<MapBean> filterList = new ArrayList<>();
        for (MapBean mapInfo : mapList) {
            // Maps with id 1 are left out of the list.
            if (mapInfo.id == 1) {
                continue;
            }
            filterList.add(mapInfo);
        }

        // Each load replaces the whole list.
        adapter.items.clear();
        adapter.items.addAll(filterList);
        adapter.notifyDataSetChanged();
    }

    public ResultCallback2<MapBean> itemListener = new ResultCallback2<MapBean>() {
        @Override
        public void accept(MapBean item) {
            Bundle bundle = new Bundle();
            bundle.putInt("Mode", item.id);
            DeviceTimerSelectMapActivity.this.setResult(RESULT_OK, new Intent().putExtras(bundle));
            finish();
        }
    };

    public static class MapAdapter extends BaseRecyclerAdapter<MapBean> implements ViewHelper {

        public int mapSize; //地图边长
        public ResultCallback2<MapBean> itemListener;

        public MapAdapter(Context context, ResultCallback2<MapBean> itemListener) {
            super(context);
            this.itemListener = itemListener;
            // Thumbnails are 116 dp square.
            mapSize = DisplayHelper.dpToPx(116);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.a0;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new MapItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MapItemHolder viewHolder = (MapItemHolder) holder;
            // The position is stored on the view so the shared click listener can find the item.
            viewHolder.clickView.setTag(position);
            MapBean mapInfo = getItem(position);
            // Holders are reused across maps, so the room layout is reset on every bind.
            viewHolder.mapView.setResetRoom(true);
            viewHolder.mapView.setMap(mapInfo);
            viewHolder.nameView.setText(ResourceStrings.getCurrentDevice().getMapName(mapInfo));
            if (mapInfo.id == 1) {
                viewHolder.modeView.setText(R.string.T);
            } else {
                viewHolder.modeView.setText(mapInfo.cacheLabel);
            }
        }

        public class MapItemHolder extends RecyclerView.ViewHolder {

            public MapView mapView;
            public TextView nameView;
            public TextView modeView;
            public View clickView;

            public MapItemHolder(@NonNull View itemView) {
                super(itemView);
                mapView = itemView.findViewById(R.id.w1);
                mapView.setMapType(11);
                // Limits each thumbnail to the mapSize square.
                mapView.getMapParms().setMaxSize(mapSize, mapSize);
                nameView = itemView.findViewById(R.id.V2);
                modeView = itemView.findViewById(R.id.m3);
                clickView = itemView.findViewById(R.id.d3);
                clickView.setOnClickListener(clickListener);
            }
        }

        public DebouncedClickListener clickListener = new DebouncedClickListener() {
            @Override
            public void handleClick(View v) {
                // Uses the position saved at bind time.
                int position = (int) v.getTag();
                MapBean mapInfo = getItem(position);
                itemListener.accept(mapInfo);
            }
        };
    }
}

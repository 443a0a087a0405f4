/*
 * Lists SweeperHistoryBean records as map thumbnails and loads each row's map through a cache
 * pipeline when the row is bound. A click on a row's item layout, whose tag holds the position,
 * hands that bean to itemClickListener. Binding builds a LoadRequest keyed by the bean's cached
 * path. It delivers a map the request already returns, or else queues decoding of its bytes, or
 * else queues a download.
 */
package com.dorsarel.devicemap;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorsarel.adapter.BaseListAdapter;
import com.dorsarel.cache2.CacheManager;
import com.dorsarel.cache2.CacheStoreHolder;
import com.dorsarel.cache2.DownloadQueue;
import com.dorsarel.cache2.LoadRequest;
import com.dorsarel.cache2.MapLoadQueue;
import com.dorsarel.cache2.MapTarget;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.base.entity.SweeperHistoryBean;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.locale.AppContext;
import com.dorsarel.model.MapBean;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.ui.ResultCallback2;

/**
 * 历史记录地图列表适配器
 */
public class MapHistoryAdapter extends BaseListAdapter<SweeperHistoryBean> {

	/**
	 * Receives the clicked bean; while it is null, clicks are ignored.
	 */
	public ResultCallback2<SweeperHistoryBean> itemClickListener;

	public DebouncedClickListener clickListener;

	public MapHistoryAdapter(Context context) {
		super(context);
		// Built in the constructor, so it exists before any MapViewHolder attaches it.
		clickListener = new DebouncedClickListener() {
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
		// 116 dp in pixels, used as the maximum width and height of each MapView.
		mapScale = DisplayHelper.dpToPx(116);
	}

	public int mapScale;

	public static int getMapScale(MapHistoryAdapter adapter) {
		return adapter.mapScale;
	}

	public static Context getContext(MapHistoryAdapter adapter) {
		return adapter.context;
	}

	@Override
	public Object createHolder(int pos, View view) {
		return new MapViewHolder(view);
	}

	@Override
	public void bindHolder(int pos, Object holderObj) {
		MapViewHolder holder = (MapViewHolder) holderObj;
		// The tag is read back by clickListener to find the bean.
		holder.itemLayout.setTag(pos);
		SweeperHistoryBean bean = getItem(pos);
		Context context = getContext(this);
		CacheManager cacheManager = CacheManager.getInstance();
		// 确定加载所用的上下文，未初始化时抛出异常
		Context loadContext;
		// A context is looked up only when CacheStoreHolder has no instance yet. The lookup
		// prefers AppContext.application, then the adapter's context, and throws RuntimeException
		// when both are null.
		if (CacheStoreHolder.instance != null) {
			loadContext = null;
		} else {
			loadContext = AppContext.application;
			if (loadContext == null) {
				if (context instanceof Context) {
					loadContext = context;
				} else if ((Object) context instanceof Fragment) {
					loadContext = ((Fragment) (Object) context).getContext();
				} else if ((Object) context instanceof android.app.Fragment) {
					loadContext = ((android.app.Fragment) (Object) context).getActivity();
				} else if ((Object) context instanceof View) {
					loadContext = ((View) (Object) context).getContext();
				}
			}
			if (loadContext == null) {
				throw new RuntimeException("BaseGlid\u521d\u59cb\u5316\u5931\u8d25\uff0c\u8bf7\u786e\u4fdd\u9996\u6b21\u8c03\u7528with\u524d\u5df2\u521d\u59cb\u5316\u8fc7Context\uff0c\u4f8b\u5982\u5728Application\u6267\u884cBaseApp.init(this)\uff0c\u8fd9\u4e2a\u4e0a\u4e0b\u6587\u662f\u7528\u4e8e\u52a0\u8f7d\u7b49\u5f85\u56fe\u7528\u7684");
			}
		}
		// The cache is bound to the adapter context first, then the store is fetched with
		// loadContext, which is null when the store already exists.
		cacheManager.cache.bind(context);
		CacheStoreHolder store = CacheStoreHolder.getInstance(loadContext);
		LoadRequest request = new LoadRequest(store, context);
		String path = bean.getCachedPath();
		request.key = path;
		request.callback = new MapTarget(holder.mapView, path, path);
		// There are three tiers. A map from getMap is delivered at once with true; otherwise bytes
		// from getBytes go to MapLoadQueue; otherwise a non-null key is queued on DownloadQueue
		// only if isTagCurrent(1) holds, and then startNext is called. A null cached path loads
		// nothing.
		MapBean cached = request.getMap();
		if (cached != null) {
			request.deliverMap(cached, true);
		} else if (request.getBytes() != null) {
			MapLoadQueue.getInstance().enqueue(request);
		} else if (request.key != null) {
			DownloadQueue queue = DownloadQueue.getInstance();
			if (request.isTagCurrent(1)) {
				queue.enqueue(request);
				queue.startNext();
			}
		}
	}

	@Override
	public int getLayoutId(int type) {
		return R.layout.a8_x_cap;
	}

	/**
	 * 配置列表项视图持有者类
	 */
	public class MapViewHolder {
		public MapView mapView;
		public View itemLayout;

		public MapViewHolder(View item) {
			mapView = (MapView) item.findViewById(R.id.w1);
			itemLayout = item.findViewById(R.id.Y0);
			itemLayout.setOnClickListener(clickListener);
			mapView.setMapType(11);
			// The same pixel value is used for width and height.
			mapView.getMapParms().setMaxSize(getMapScale(MapHistoryAdapter.this), getMapScale(MapHistoryAdapter.this));
		}
	}
}

/*
 * Checks the L7's map management against the robot's own map store. It binds a "pidl7" from the
 * home tab and stores a second two-room map through SweeperKitImpl.storeMap. It then opens the
 * detail card and follows the map management screen, which it deletes map1 from. Robolectric does
 * not lay out the RecyclerView by itself, so layout() measures and places it before any view
 * holder is fetched. SignedIn.until waits for the asynchronous loads and the delete. After that,
 * savedMaps asks the sweeper SDK for the stored map history, so the delete is proven both on
 * screen and in the store.
 */
package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityDeviceN3DetailBinding;
import com.quatator.robotlife.dialog.UpdateMapSaveDialog;
import com.quatator.robotlife.ui.device.detail.DeviceN3DetailActivity;
import com.quatator.robotlife.ui.device.detail.HomeTab;
import com.quatator.robotlife.ui.device.setting.map_management.MapManageNewAdapter;
import com.quatator.robotlife.ui.device.setting.map_management.MapManagementNewActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The L7's map management lists the maps its robot saved, as the robot lists them, and a map deleted there is gone from the robot. */
@RunWith(RobolectricTestRunner.class)
public class MapManagementTest {

    /**
     * Runs once before the single test, which builds its own host on this cloud.
     */
    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void savedMapsAreListedAndOneDeleted() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        tab.bind(host, "pidl7", "Hall L7");
        // devId is taken from the tab after bind and is used for both storeMap and the final
        // savedMaps count.
        String devId = tab.devId;
        // the robot saved a second map, which it uses now
        SweeperKitImpl.storeMap(devId, RoomEditTest.twoRooms());
        // The second map is stored before the card opens, so both maps exist by the time the
        // screen first asks for them.
        DeviceN3DetailActivity detail = tab.openCard(host, "Hall L7", DeviceN3DetailActivity.class);

        // the detail's map button opens the map management, which lists the robot's maps, the one in use first
        ActivityDeviceN3DetailBinding binding = DataBindingUtil.findBinding(((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0));
        binding.P0.performClick();
        // follow returns the screen activity started by the click above; its binding is read
        // directly from here on.
        MapManagementNewActivity screen = host.follow(MapManagementNewActivity.class);
        SignedIn.until("the robot's maps and map1's picture", () -> screen.binding.recyclerView.getAdapter() != null
                && screen.binding.recyclerView.getAdapter().getItemCount() > 1
                && ((MapManageNewAdapter) screen.binding.recyclerView.getAdapter()).mapList.get(1).getMapBitmap() != null);
        // Without measure and layout, findViewHolderForAdapterPosition returns null. An exact 2
        // means the store holds only the joined map and the stored one.
        assertEquals(2, layout(screen.binding.recyclerView).getAdapter().getItemCount());
        MapManageNewAdapter.MyViewHolder row = (MapManageNewAdapter.MyViewHolder) screen.binding.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("map1", row.mapNameText.getText().toString());
        assertNotNull(row.mapPreview.getDrawable());

        // map1 deleted: the robot no longer holds it, and the list shows its map2 alone
        row.checkIcon.performClick();
        ((UpdateMapSaveDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // the delete reported and the list down to one map (the until asserts these)
        SignedIn.until("map1 deleted", () -> UIUtils.getString(R.string.t6).equals(ShadowToast.getTextOfLatestToast())
                && screen.binding.recyclerView.getAdapter().getItemCount() == 1);
        // This query goes around the screen, so 1 proves the delete reached the robot's store and
        // not just the adapter.
        assertEquals(1, savedMaps(devId));
        // Laying out again after the adapter shrank makes position 0 hold a holder bound to the
        // new data, not a stale row.
        layout(screen.binding.recyclerView);
        row = (MapManageNewAdapter.MyViewHolder) screen.binding.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("map2", row.mapNameText.getText().toString());
    }

    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static int savedMaps(String devId) {
        // -1 cannot be a list size, so the until ends after any success, even one with zero maps.
        // onError leaves -1, and the until never sees a change.
        int[] count = {-1};
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().getSweeperMultiMapHistoryData(devId, 50, 0,
                new IThingResultCallback<SweeperHistory>() {
                    @Override
                    public void onSuccess(SweeperHistory history) {
                        // The count is the number of entries in the returned history page.
                        count[0] = history.getDatas().size();
                    }

                    @Override
                    public void onError(String code, String error) {
                    }
                });
        SignedIn.until("the cloud's maps", () -> count[0] != -1);
        return count[0];
    }
}

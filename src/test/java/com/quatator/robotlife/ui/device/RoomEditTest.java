package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.MapEditInfoBean;
import com.quatator.robotlife.bean.MapInfoBean;
import com.quatator.robotlife.databinding.ActivityMapEditCommonBinding;
import com.quatator.robotlife.dialog.CleaningCustomDialog;
import com.quatator.robotlife.ui.device.detail.CleaningCustomAdapter;
import com.quatator.robotlife.ui.device.detail.DeviceN3DetailActivity;
import com.quatator.robotlife.ui.device.detail.HomeTab;
import com.quatator.robotlife.ui.device.detail.MapEditCommonActivity;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.uitils.HandleMapDataUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.widget.RobotMapEditCommonSurfaceView;

import net.jpountz.lz4.LZ4Factory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** On the map editor the user merges or splits rooms, cleans chosen rooms or gives a room its own cleaning; the robot gets each command. */
@RunWith(RobolectricTestRunner.class)
public class RoomEditTest {

    private DeviceHost host;
    private String devId;
    private long mapId;
    private MapEditCommonActivity screen;
    private ActivityMapEditCommonBinding view;

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    /** The app's screens watch the device singletons; the next test's robot must not reach this test's screens. */
    @After
    public void closeScreens() {
        for (int i = host.stack.size() - 1; i >= 0; i--) {
            host.stack.get(i).destroy();
        }
    }

    /** Rooms 10 (x 5..13) and 11 (x 15..24), rows 5..14, a wall at x 14; the rest unknown. */
    public static byte[] twoRooms() {
        int w = 30, h = 20;
        byte[] cells = new byte[w * h + 1];
        for (int i = 0; i < w * h; i++) {
            int x = i % w, y = i / w;
            boolean row = y >= 5 && y <= 14;
            cells[i + 1] = (byte) (row && x >= 5 && x <= 13 ? 10 << 2 : row && x >= 15 && x <= 24 ? 11 << 2 : row && x == 14 ? 1 : 3);
        }
        byte[] packed = LZ4Factory.fastestJavaInstance().fastCompressor().compress(cells);
        byte[] header = {1, 0, 0, 0, 0, (byte) w, 0, (byte) h, 0, (byte) 150, 0, 100, 0, 0, 0, 120, 0, 80, 0, 0, 0, 0,
                (byte) packed.length, (byte) (packed.length >> 8)};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header, 0, 24);
        out.write(packed, 0, packed.length);
        return out.toByteArray();
    }

    /**
     * The robot saved a map of two rooms, which it uses, and the user opens it from its card; then the editor opens the way the
     * detail screens open it: 3 = room edits, 1 = room cleaning, 4 = clean customisation.
     */
    private void openEditor(int editFuncType) {
        host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        tab.bind(host, "pidn3laser", "Kitchen robot");
        devId = tab.devId;
        mapId = SweeperKitImpl.storeMap(devId, twoRooms());
        tab.openCard(host, "Kitchen robot", DeviceN3DetailActivity.class);
        HandleMapDataUtils.getInstance().fetchMapHistory(devId, List.of(new MapInfoBean(mapId, 1, "map2", "", "")), false);
        SignedIn.until("the robot's saved map", () -> !TuyaDeviceHandleUtils.getInstance().getMapEditInfoList().isEmpty()
                && String.valueOf(mapId).equals(TuyaDeviceHandleUtils.getInstance().getMapEditInfoList().get(0).getMapID()));
        MapEditInfoBean map = TuyaDeviceHandleUtils.getInstance().getMapEditInfoList().get(0);
        MapEditCommonActivity.launch(host.top(), editFuncType, map.getMapData(), new byte[0], map.getMapDataBean(), map.getCenterOffsetXY(), devId);
        screen = host.follow(MapEditCommonActivity.class);
        view = DataBindingUtil.findBinding(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
        DeviceHost.idle(10);
    }

    /** Taps the map where it shows the given room. */
    private void tapRoom(int roomId) {
        tapRoom(view.mapView, roomId);
    }

    /** Taps the editor's map where it shows the given room. */
    public static void tapRoom(RobotMapEditCommonSurfaceView map, int roomId) {
        for (int y = 0; y < 2000; y += 3) {
            for (int x = 0; x < 1500; x += 3) {
                if (map.getZoneIdAt(x, y) == roomId) {
                    long t = SystemClock.uptimeMillis();
                    map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x + 6, y + 6, 0));
                    map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + 6, y + 6, 0));
                    DeviceHost.idle(2);
                    return;
                }
            }
        }
        throw new AssertionError("room " + roomId + " is not on the map");
    }

    /** A map view's surface holder that draws on a surface the test's window gives it (Robolectric's hands out no canvas). */
    public static SurfaceHolder onScreen(SurfaceHolder real) {
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(screen)
                        : method.getName().equals("unlockCanvasAndPost") ? null : method.invoke(real, args));
    }

    /** The rooms on the robot's saved map with this id, as the robot uploaded it (its cells from the grid's second byte). */
    public static Set<Integer> robotRooms(String devId, long mapId) {
        Set<Integer> rooms = new TreeSet<>();
        boolean[] answered = new boolean[1];
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().getSweeperMultiMapHistoryData(devId, 50, 0,
                new IThingResultCallback<SweeperHistory>() {
                    @Override
                    public void onSuccess(SweeperHistory history) {
                        for (SweeperHistoryBean map : history.getDatas()) {
                            byte[] data = map.getId() == mapId ? SweeperKitImpl.file(map.getFile()) : new byte[0];
                            byte[] cells = data.length > 24 ? LZ4Factory.fastestJavaInstance().safeDecompressor()
                                    .decompress(Arrays.copyOfRange(data, 24, data.length), 500000) : new byte[0];
                            for (int i = 1; i < cells.length; i++) {
                                if ((cells[i] & 3) == 0) {
                                    rooms.add((cells[i] & 0xff) >> 2);
                                }
                            }
                        }
                        answered[0] = true;
                    }

                    @Override
                    public void onError(String code, String error) {
                    }
                });
        SignedIn.until("the robot's maps", () -> answered[0]);
        return rooms;
    }

    @Test
    public void twoRoomsAreMerged() {
        openEditor(3);
        view.tvMergeRoom.performClick();
        assertEquals(UIUtils.getString(R.string.map_edit_merge_room_tip), view.tvTip.getText().toString());
        tapRoom(10);
        tapRoom(11);
        view.tvSave.performClick();

        // the robot merges room 11 into room 10 on the map it uses and answers the merge (1f) with success
        SignedIn.until("the merge answered", () -> UIUtils.getString(R.string.map_edit_save_success).equals(ShadowToast.getTextOfLatestToast())
                && view.layoutLoading.getVisibility() == View.GONE && view.layoutEditEntries.getVisibility() == View.VISIBLE);
        assertEquals(Set.of(10), robotRooms(devId, mapId));
    }

    @Test
    public void roomIsSplit() {
        openEditor(3);
        view.mapView.surfaceHolder = onScreen(view.mapView.surfaceHolder);
        view.tvAreaEdit.performClick();
        assertEquals(UIUtils.getString(R.string.map_edit_area_tip), view.tvTip.getText().toString());
        tapRoom(11);
        view.tvSave.performClick();
        // the robot answers the split (1d) with success: the cut is cleared and the next room can be split
        SignedIn.until("the split answered", () -> UIUtils.getString(R.string.map_edit_save_success).equals(ShadowToast.getTextOfLatestToast())
                && view.layoutLoading.getVisibility() == View.GONE && view.mapView.getZoneCustomData().isEmpty());
        // room 11 cut along its middle row, from its left to its right edge: the robot gives its upper half a room of its own
        assertEquals(Set.of(10, 11, 12), robotRooms(devId, mapId));
        assertEquals(Boolean.FALSE, ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps.get("1"));
    }

    @Test
    public void chosenRoomsAreCleaned() {
        openEditor(1);
        assertEquals(UIUtils.getString(R.string.map_edit_room_clean_tip), view.tvTip.getText().toString());
        tapRoom(11);
        tapRoom(10);
        view.tvSave.performClick();
        // the robot cleans rooms 11 and 10
        SignedIn.until("the robot cleaning", () -> "cleaning".equals(ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps.get("5"))
                && screen.isFinishing());
        assertEquals("aa00051401020b0a2c", DeviceHost.sent(devId, "15").toLowerCase());
        assertEquals("CleanModeSectorbased", ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps.get("4"));
    }

    @Test
    public void roomGetsItsOwnCleaning() {
        // the user turns the robot's custom cleaning on, which enables the room customisation
        openEditor(4);
        assertFalse(view.tvCustomEdit.isEnabled());
        long t = SystemClock.uptimeMillis();
        view.slideSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.slideSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // the robot answers with custom cleaning on (the until asserts it)
        SignedIn.until("custom cleaning on", view.tvCustomEdit::isEnabled);
        view.tvCustomEdit.performClick();
        assertEquals(UIUtils.getString(R.string.map_edit_clean_custom_tip), view.tvTip.getText().toString());
        tapRoom(11);
        CleaningCustomDialog dialog = view.mapView.cleaningCustomDialog;
        assertTrue(dialog.isShowing());
        pick(dialog.cleanCountView, 1);
        pick(dialog.suctionLevelView, 2);
        dialog.confirmButton.performClick();
        view.tvSave.performClick();
        // the robot answers, and the editor reports the save and closes (the until asserts these)
        SignedIn.until("the rooms' cleaning saved", () -> UIUtils.getString(R.string.map_edit_save_success).equals(ShadowToast.getTextOfLatestToast())
                && screen.isFinishing());
        // each room of the robot: id, clean mode, suction, water, passes; room 11 now: custom, strong suction, two passes
        assertEquals("aa000c00020a000202010b0103020224", String.valueOf(ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps.get("150")).toLowerCase());
    }

    private static void pick(RecyclerView row, int position) {
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        ((CleaningCustomAdapter.ViewHolder) row.findViewHolderForAdapterPosition(position)).imageView.performClick();
    }
}

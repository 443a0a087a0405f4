package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsarel.dialog.BottomListDialog;
import com.dorsarel.dialog.FirmwareUpdateDialog;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.dialog2.ScanRangeDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceMapListActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceRobotSettingActivity;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.dorsarel.model.LabeledValue;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The A8 main screen starts, pauses and docks the robot and shows the state it reports; it draws the
 * robot's map, switches to zone and room mode and sets the suction.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRobotJobTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    @After
    public void close() {
        SignedIn.closeAll();
    }

    /** A second tap, after the screen's 400 ms guard against double taps. */
    static void tapLater(android.view.View view) {
        try {
            Thread.sleep(450);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
        SignedIn.idle(10);
    }

    @Test
    public void startPauseAndDock() {
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity screen = home.robotScreen();
        // the robot runs current firmware: no upgrade is offered
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof FirmwareUpdateDialog));
        SignedIn.until("the robot's map", () -> screen.robotState.mapLoaded);
        // the map is in: the picture poll ends without its load-timeout dialog (due 40 s on)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertNull(screen.presenter.timeoutDialog);
        assertEquals(screen.getString(R.string.J), screen.leftButtonText.getText().toString());
        assertEquals(screen.getString(R.string.O1), screen.rightButtonText.getText().toString());

        screen.leftButtonText.performClick();
        // the robot takes the start, and the screen shows it cleaning (pause button, busy state)
        SignedIn.until("the robot cleaning", () -> "auto".equals(home.robotDps().get("102"))
                && screen.getString(R.string.H).contentEquals(screen.leftButtonText.getText())
                && screen.getString(R.string.R1).contentEquals(screen.statusText.getText()));

        tapLater(screen.leftButtonText);
        // the robot pauses; the screen offers to continue and shows it paused
        SignedIn.until("the robot paused", () -> "pause".equals(home.robotDps().get("102"))
                && screen.getString(R.string.C).contentEquals(screen.leftButtonText.getText())
                && screen.getString(R.string.status_paused).contentEquals(screen.statusText.getText()));

        dock(screen);
        // the robot heads home: busy again
        SignedIn.until("the robot heading home", () -> "return_dock".equals(home.robotDps().get("102"))
                && screen.getString(R.string.R1).contentEquals(screen.statusText.getText()));
        docked(screen);
        assertEquals(screen.getString(R.string.J), screen.leftButtonText.getText().toString());
        assertEquals(screen.getString(R.string.O1), screen.rightButtonText.getText().toString());
    }

    /** A run from the robot screen: start, then home to the dock, which ends it. */
    static void runToTheDock(DeviceRobotActivity screen) {
        start(screen);
        dock(screen);
        docked(screen);
    }

    /** Waits for the robot on its way home (busy) to reach its dock. */
    static void docked(DeviceRobotActivity screen) {
        SignedIn.until("the robot on its dock", () -> !screen.getString(R.string.R1).contentEquals(screen.statusText.getText()));
    }

    /** Starts the robot from its screen, once its map is in, and waits until the screen shows it cleaning. */
    static void start(DeviceRobotActivity screen) {
        SignedIn.until("the robot's map", () -> screen.robotState.mapLoaded);
        screen.leftButtonText.performClick();
        SignedIn.until("the robot cleaning", () -> screen.getString(R.string.H).contentEquals(screen.leftButtonText.getText())
                && screen.getString(R.string.R1).contentEquals(screen.statusText.getText()));
    }

    /** Sends the robot home: the dock button, then its confirmation. */
    static void dock(DeviceRobotActivity screen) {
        tapLater(screen.rightButtonText);
        ((TipsDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        SignedIn.idle(10);
    }

    /** The user turns map saving on in the map list (from the settings hub): the robot saves its map and uses it, and the screen loads it. */
    static void mapShown(A8Home home, DeviceRobotActivity screen) {
        tapLater(screen.findViewById(R.id.e3));
        DeviceRobotSettingActivity hub = A8Home.next(DeviceRobotSettingActivity.class);
        DeviceSettingsJobTest.tapEntry(hub, hub.getString(R.string.O0));
        DeviceMapListActivity maps = A8Home.next(DeviceMapListActivity.class);
        maps.mapSwitch.performClick();
        SignedIn.until("the saved map listed", () -> maps.adapter.items.size() == 1);
        SignedIn.until("the robot's map", () -> screen.getCurrentMap() != null);
        SignedIn.close(maps);
        SignedIn.close(hub);
    }

    /** Picks the mode picker's entry with this label, then confirms the stop the charging robot needs first. */
    static void pickMode(DeviceRobotActivity screen, int label) {
        tapLater(screen.modeLabel);
        BottomListDialog picker = (BottomListDialog) ShadowDialog.getLatestDialog();
        int i = 0;
        while (!screen.getString(label).equals(((LabeledValue) picker.adapter.items.get(i)).label)) {
            i++;
        }
        picker.listView.performItemClick(null, i, i);
        SignedIn.idle(5);
        ((TipsDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        SignedIn.idle(5);
    }

    @Test
    public void aModeTheAppDoesNotKnow() {
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity screen = home.robotScreen();
        // a robot with feature 8 reports a work mode newer than the app
        Map<String, Object> dps = new HashMap<>();
        dps.put("157", A8Home.object(Collections.singletonMap("features", new int[]{0, 0, 1, 0, 0, 0, 0, 0, 1})));
        dps.put("101", A8Home.object(Collections.singletonMap("workMode", "mop_wash")));
        home.robotReports(dps);
        // the screen takes it and still shows a state
        assertTrue(screen.statusText.getText().length() > 0);
    }

    @Test
    public void zoneThenRoomMode() {
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity screen = home.robotScreen();
        mapShown(home, screen);
        pickMode(screen, R.string.d0);
        // the robot stopped; the screen is in zone mode
        SignedIn.until("the zone mode", () -> "stop".equals(home.robotDps().get("102"))
                && screen.getString(R.string.c0).contentEquals(screen.modeLabel.getText())
                && screen.zoneIcon.getVisibility() == View.VISIBLE);

        pickMode(screen, R.string.o2);
        // the screen is in room mode, no room chosen yet
        SignedIn.until("the room mode", () -> screen.getString(R.string.n2).contentEquals(screen.modeLabel.getText())
                && screen.getString(R.string.H1).contentEquals(screen.zoneCountText.getText()));
    }

    @Test
    public void suctionFromTheMainScreen() {
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity screen = home.robotScreen();
        mapShown(home, screen);
        tapLater(screen.layersButton);
        ScanRangeDialog picker = (ScanRangeDialog) ShadowDialog.getLatestDialog();
        // only the suction levels show; the spray and direction rows stay hidden
        assertEquals(View.GONE, picker.endPanel.getVisibility());
        assertEquals(View.GONE, picker.modePanel.getVisibility());
        RecyclerView levels = picker.startRecycler;
        levels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        levels.layout(0, 0, 1080, levels.getMeasuredHeight());
        // levels 3 to 6, one icon each; the third
        assertEquals(4, levels.getChildCount());
        picker.startRecycler.getChildAt(2).performClick();
        picker.findViewById(R.id.A2).performClick();
        // the robot takes the third level
        SignedIn.until("the suction level", () -> "5".equals(home.robotDps().get("104")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapShowsRoomsWallsRobotAndDock() throws IOException {
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity screen = home.robotScreen();
        mapShown(home, screen);
        SignedIn.until("the map's cells", () -> screen.robotState.mapView.getMapParms().hasBitmap);
        View root = screen.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(frame));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/a8_robot.png")) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Set<Integer> seen = new HashSet<>();
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                seen.add(frame.getPixel(x, y));
            }
        }
        int[] palette = screen.getResources().getIntArray(R.array.a8_b);
        int rooms = 0;
        for (int i = 3; i <= 8; i++) {
            rooms += seen.contains(palette[i]) ? 1 : 0;
        }
        assertEquals("the two rooms in colours of their own", 2, rooms);
        assertTrue("walls", seen.contains(palette[1]));
        assertTrue("the robot", seen.contains(0xFF1E63D8));
        assertTrue("the dock", seen.contains(0xFF2E9D3A));
    }
}

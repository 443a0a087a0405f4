/*
 * Walks one device through its connect screen, its bind success screen, its detail screen and its
 * settings screen. After each step it runs check, which lays the screen out at the display's size,
 * saves a picture of it and gathers every pressable view. Each gathered view is held to three
 * rules, and faults are collected so that one failure message lists them all: its bounds lie
 * inside the screen or its scroll content; it shows text, an icon or a labelled switch; and it
 * overlaps no other pressable view unless one contains the other. The NATIVE graphics mode lets
 * Robolectric draw real pixels for the saved pictures.
 */
package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.ui.device.bind_process.DeviceConnectActivity;
import com.quatator.robotlife.ui.device.bind_success.DeviceBindSuccessActivity;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.device.setting.DeviceSettingNewActivity;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The first screen of each job group, reached the way a user reaches it, drawn at the phone's size:
 * every view a user presses there lies inside the screen, covers no other and shows a word
 * (or its icon, or is a switch on a labelled row). Each screen is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensLayoutTest {

    /**
     * Started once, so the three screens checked in one test share the same stub.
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
    public void deviceScreens() {
        DeviceHost host = new DeviceHost();
        host.login();
        DeviceHost.onHomeWifi("home-wifi");
        // The connect screen is started directly with the product id and the bind type extras,
        // rather than through the picker.
        Intent intent = new Intent(DeviceHost.app(), DeviceConnectActivity.class);
        intent.putExtra("Product_id", "pidn3");
        intent.putExtra("connect_type", IOTConfig.BindType.typeTwo);
        check(host.start(DeviceConnectActivity.class, intent));

        // The dev_id from the success screen is stored on the host for the steps that follow.
        DeviceBindSuccessActivity success = host.bind("pidn3", IOTConfig.BindType.typeTwo);
        check(success);
        host.devId = success.getIntent().getStringExtra("dev_id");
        HomeDeviceInfoBean device = host.nameAndGoHome(success, "Kitchen robot");
        DeviceDetailActivity.start(host.top(), device, false, device.isShareDevice());
        DeviceDetailActivity detail = host.follow(DeviceDetailActivity.class);
        // Idle rounds let the detail screen finish loading before it is measured, so late content
        // is checked too.
        DeviceHost.idle(20);
        check(detail);

        // Cell 7 of the detail screen leads to the settings screen, which is checked last.
        DeviceHost.clickCell(detail, 7);
        check(host.follow(DeviceSettingNewActivity.class));
    }

    // ---------------------------------------------------------------- the checks

    /** Draws the screen at the phone's size and checks each view a user presses there. */
    public static void check(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        // Uses the configured display size, not a fixed one, so the rules match the device the
        // tests run as.
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY on both axes makes the decor fill the display, so a view pushed past the bottom
        // edge shows up as outside it.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        // Saved before any assertion, so a picture exists even when the checks below fail.
        save(decor, screen.getClass().getSimpleName());
        String name = screen.getClass().getSimpleName();

        List<View> pressed = new ArrayList<>();
        pressable(decor, pressed);
        // An empty list would let every rule pass without testing anything, so it fails on its
        // own.
        assertFalse(name + ": nothing to press", pressed.isEmpty());
        // Faults are gathered instead of asserted one by one, so a single run reports every broken
        // view on the screen.
        List<String> faults = new ArrayList<>();
        for (View v : pressed) {
            Rect r = rect(v, decor);
            Rect room = room(v, decor, width, height);
            // An empty rect is a pressable view with no size, and it is reported like one outside
            // its room; on a 1080 by 1920 screen, a button at 0,1900 to 300,2000 fails
            // containment.
            if (r.isEmpty() || !room.contains(r)) {
                faults.add(label(v) + " at " + r + " is not inside " + room);
            }
            if (!showsWord(v)) {
                faults.add(label(v) + " shows no word");
            }
        }
        // Each unordered pair is compared once, because j starts after i.
        for (int i = 0; i < pressed.size(); i++) {
            for (int j = i + 1; j < pressed.size(); j++) {
                View a = pressed.get(i);
                View b = pressed.get(j);
                // A view nested in another pressable view, such as a clickable icon in a clickable
                // row, overlaps it by design and is skipped; only unrelated views that intersect
                // count.
                if (!within(a, b) && !within(b, a) && Rect.intersects(rect(a, decor), rect(b, decor))) {
                    faults.add(label(a) + " and " + label(b) + " cover each other");
                }
            }
        }
        assertTrue(name + ":\n" + String.join("\n", faults), faults.isEmpty());
    }

    /** The views on the screen that answer a tap (a text view with no text takes no room and isn't one). */
    private static void pressable(View v, List<View> out) {
        // An invisible view is skipped along with its whole subtree; an empty TextView of zero
        // width is skipped as well.
        if (v.getVisibility() != View.VISIBLE
                || v instanceof TextView && ((TextView) v).getText().length() == 0 && v.getWidth() == 0) {
            return;
        }
        // Both must hold, so a view that is only clickable, with no listener, is not counted.
        if (v.isClickable() && v.hasOnClickListeners()) {
            out.add(v);
        }
        // Children are visited even below a pressable view, so pressables nested inside one are
        // found too.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pressable(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The view's bounds in the screen's coordinates, as laid out (before any scrolling). */
    public static Rect rect(View v, View decor) {
        // Adds each ancestor's left and top up to the decor; scroll offsets are not subtracted.
        // Example: a button at left 20 inside a row at left 40 gets x 60.
        int x = 0;
        int y = 0;
        // The walk stops at the decor, or at the top of the tree when a parent is not a View.
        for (View p = v; p != decor && p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            x += p.getLeft();
            y += p.getTop();
        }
        return new Rect(x, y, x + v.getWidth(), y + v.getHeight());
    }

    /** The screen, or the content of the scroll view that holds the view. */
    private static Rect room(View v, View decor, int width, int height) {
        // The first ancestor whose parent is a ScrollView is the scroll content; its laid-out
        // height can exceed the screen, so views lower down a scrolling page still count as
        // inside.
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.getParent() instanceof ScrollView) {
                return rect(p, decor);
            }
        }
        // With no ScrollView above the view, the whole display is its room.
        return new Rect(0, 0, width, height);
    }

    /**
     * True when outer is inner itself or one of inner's ancestors.
     */
    public static boolean within(View inner, View outer) {
        for (View p = inner; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == outer) {
                return true;
            }
        }
        return false;
    }

    /** A text of its own or of a child, an icon, or a switch on a row that shows one. */
    private static boolean showsWord(View v) {
        if (hasText(v)) {
            return true;
        }
        // An ImageView passes only through its drawable; nothing else about it is checked.
        if (v instanceof ImageView) {
            return ((ImageView) v).getDrawable() != null;
        }
        // A switch is recognised by its type or by its class name, and it passes only when its
        // parent row holds visible text.
        boolean isSwitch = v instanceof CompoundButton || v.getClass().getSimpleName().contains("Switch");
        return isSwitch && v.getParent() instanceof View && hasText((View) v.getParent());
    }

    private static boolean hasText(View v) {
        // An invisible view shows no text, and neither do its children.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Text made only of whitespace does not count.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String label(View v) {
        // A view without an id is named by its class alone, and one with an id as Class#entryName.
        String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        return v.getClass().getSimpleName() + (id.isEmpty() ? "" : "#" + id);
    }

    private static void save(View root, String name) {
        // Any failure, including missing native graphics, only skips the picture; the layout
        // checks do not depend on it.
        try {
            // Drawn at the laid-out size and written as layout-<ActivityName>.png under
            // target/screens.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "layout-" + name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Throwable e) {
            // no native graphics on this machine
        }
    }
}

/*
 * Shows three dialogs on a bare Robolectric activity, setting their texts and listeners through
 * public fields. It then clicks one view of each and checks that each dialog closes and that all
 * three answers reach the shared list in order.
 */
package com.quatator.robotlife.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The confirm and picture-source dialogs, shown on an activity: their buttons reach the caller's listener. */
@RunWith(RobolectricTestRunner.class)
public class DialogShowTest {

    @Test
    public void dialogsShowAndAnswerTheirButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before any dialog is built so that their layouts resolve the app's
        // theme attributes.
        activity.setTheme(R.style.AppTheme);
        List<Object> answers = new ArrayList<>();

        MiddleConfirmDialog middle = new MiddleConfirmDialog(activity);
        middle.primaryText = "Delete the map?";
        middle.confirmText = "Delete";
        middle.cancelText = "Keep";
        // With dismissOnConfirm true, the click below is expected to close the dialog as well as
        // call the listener.
        middle.dismissOnConfirm = true;
        middle.confirmListener = (dialog, which) -> answers.add(which);
        middle.show();
        assertEquals("Delete the map?", ((TextView) middle.findViewById(R.id.Be)).getText().toString());
        middle.findViewById(R.id.Ab).performClick();
        assertFalse(middle.isShowing());

        BluetoothConfimDialog bluetooth = new BluetoothConfimDialog(activity);
        bluetooth.title = "Turn on Bluetooth?";
        bluetooth.positiveText = "Turn on";
        bluetooth.callBack = conform -> answers.add(conform);
        bluetooth.show();
        assertEquals("Turn on Bluetooth?", bluetooth.titleView.getText().toString());
        bluetooth.positiveButton.performClick();
        assertFalse(bluetooth.isShowing());

        ChooseWayForPictureDialog picture = new ChooseWayForPictureDialog(activity);
        picture.listener = (dialog, which) -> answers.add(which);
        picture.show();
        // Checked before the click so that the later closing is known to come from it.
        assertTrue(picture.isShowing());
        picture.findViewById(R.id.m2).performClick();
        // the panel slides out, then the dialog closes
        SignedIn.until("the picture dialog closed", () -> !picture.isShowing());

        // One entry per answer, in the order given: the confirm listener's which, the Bluetooth
        // callback's boolean, then the picture listener's which.
        assertEquals(List.of(1, true, 1), answers);
    }
}

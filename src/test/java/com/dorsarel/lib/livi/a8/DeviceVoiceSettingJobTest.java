package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.dorsarel.app.SoundPlayer;
import com.dorsarel.lib.livi.a8.ui.DeviceRobotSettingActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceVoiceSettingActivity;
import com.dorsarel.storage.SavePathHolder;
import com.quatator.cloudstub.CloudStub;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The cloud's voice packs list, the volume slider sets the robot's volume, a pack's sample plays and the pack is sent to the robot, which fetches it and speaks with it; no other while it downloads. */
@RunWith(RobolectricTestRunner.class)
// the stand-in's TLS runs on the JDK's own provider, whose curves Robolectric's Conscrypt can't set up
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DeviceVoiceSettingJobTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
        SweeperKitImpl.FileDownload.offered.clear();
    }

    static SweeperFileListInfoBean pack(long id, String name, int extendId) {
        SweeperFileListInfoBean pack = new SweeperFileListInfoBean();
        pack.id = id;
        pack.name = name;
        pack.extendData = "{\"extendId\":" + extendId + ",\"version\":\"1.0.3\"}";
        pack.officialUrl = CloudStub.tlsBaseUrl() + "/static/voice/" + name + ".tar.gz";
        return pack;
    }

    @Test
    public void volumeAndVoicePack() {
        SweeperKitImpl.FileDownload.offered.add(pack(1, "standard", 1));
        SweeperFileListInfoBean pirateOffered = pack(2, "Pirate", 21);
        pirateOffered.officialUrl = CloudStub.tlsBaseUrl() + "/static/voice/pirate.tar.gz?sign=1";
        pirateOffered.auditionUrl = CloudStub.tlsBaseUrl() + "/static/voice/pirate.wav";
        SweeperKitImpl.FileDownload.offered.add(pirateOffered);
        A8Home home = A8Home.openRobot();
        home.robotScreen().findViewById(R.id.e3).performClick();
        DeviceRobotSettingActivity hub = A8Home.next(DeviceRobotSettingActivity.class);
        DeviceSettingsJobTest.tapEntry(hub, hub.getString(R.string.w3));
        DeviceVoiceSettingActivity voice = A8Home.next(DeviceVoiceSettingActivity.class);

        voice.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        voice.recyclerView.layout(0, 0, 1080, 1920);
        String rows = SignedIn.texts(voice.recyclerView);
        assertTrue(rows, rows.contains(voice.getString(R.string.n3)) && rows.contains(voice.getString(R.string.j3))
                && rows.contains("Pirate") && rows.contains(voice.getString(R.string.g3)));

        voice.seekBar.setProgress(60);
        shadowOf(voice.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(voice.seekBar);
        // the robot takes the new volume
        SignedIn.until("the volume", () -> "60".equals(home.robotDps().get("158")));

        // the pack's name plays its sample (not the pack's archive), which the app fetches over https into its cache
        View pirate = SignedIn.find(voice.recyclerView, "Pirate");
        DeviceRobotJobTest.tapLater(pirate);
        SignedIn.until("the sample fetched", () -> !SoundPlayer.getInstance().playing);
        assertEquals(1, CloudStub.received("/static/voice/pirate.wav").size());
        File[] cached = new File(SavePathHolder.getInstance().savePath).listFiles();
        assertTrue(cached != null && java.util.Arrays.stream(cached).anyMatch(f -> f.length() == 1644));

        DeviceRobotJobTest.tapLater(((View) pirate.getParent()).findViewById(R.id.s3));
        JSONObject sent = DeviceRemoteControlJobTest.mapCommand(home);
        assertEquals("voice", sent.getString("func"));
        assertEquals(21, sent.getIntValue("id"));
        // the robot is told the pack's name and where to fetch it
        assertEquals("Pirate", sent.getString("name"));
        assertEquals(pirateOffered.officialUrl, sent.getString("file"));

        // while the robot downloads the pack no other is picked, and the toast says why
        View standard = SignedIn.find(voice.recyclerView, voice.getString(R.string.n3));
        DeviceRobotJobTest.tapLater(((View) standard.getParent()).findViewById(R.id.s3));
        assertEquals(voice.getString(R.string.l0), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // then it speaks with the pack; the screen shows it and keeps the volume
        SignedIn.until("the pack in use", () -> voice.currentVoice.flag == 21 && "success".equals(voice.currentVoice.path));
        assertEquals(60, voice.seekBar.getProgress());
    }
}

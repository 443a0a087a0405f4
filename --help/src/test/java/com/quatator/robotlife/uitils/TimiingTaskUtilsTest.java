package com.quatator.robotlife.uitils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceFunConfigBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimiingTaskUtilsTest {

    @Before
    public void setUp() {
        UIUtils.init(RuntimeEnvironment.getApplication());
        DeviceFunConfigBean wind = JSON.parseObject("{\"func_dp_id\":9,\"func_dp_value_enum_list\":["
                + "{\"func_id_enum\":\"gentle\",\"func_id_enum_desc\":\"Gentle\"},"
                + "{\"func_id_enum\":\"strong\",\"func_id_enum_desc\":\"Strong\"}]}", DeviceFunConfigBean.class);
        SharePrefsUtils.getInstance().setWindPowerGear(wind);
    }

    @Test
    public void timerDpsDecodeToTheStoredSuctionGear() {
        assertEquals("Strong", TimiingTaskUtils.getWindPowerDesc(0, "{\"9\":\"strong\"}"));
        assertEquals(1, TimiingTaskUtils.getGearIndex("M1", "{\"9\":\"strong\"}"));
        assertEquals(0, TimiingTaskUtils.getGearIndex("M1", "{\"9\":\"gentle\"}"));
        assertEquals("", TimiingTaskUtils.getWindPowerDesc(0, "{\"9\":\"max\"}"));
    }

    @Test
    public void weekLoopsDecodeToTheirLabel() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.U2), TimiingTaskUtils.getStatusDescription("1111111"));
        assertEquals(app.getString(R.string.Y2), TimiingTaskUtils.getStatusDescription("1000000"));
    }
}

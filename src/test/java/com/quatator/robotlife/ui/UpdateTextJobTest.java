/*
 * Renames a home from HomeDetailActivity through UpdateTextActivity and checks that the new name
 * reaches both the device SDK and the cloud stub. The home is created first in ThingHomeSdk. Its
 * homeId then links a cloud home seeded through the admin "/home" call, and both ids go into the
 * detail screen's intent. After saving, the name "Nest Two" must appear in the last
 * "/v1/home/update-info" request, in the SDK's HomeBean, and in the stub's state dump.
 */
package com.quatator.robotlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.quatator.cloudstub.CloudStub;
import com.quatator.robotlife.ui.home.home_detail.HomeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Rename a home from its detail screen through UpdateTextActivity. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTextJobTest extends AccountScreens {

    @Test
    public void renameTheHomeInTheDeviceSdkAndTheCloud() {
        String account = newAccount("home", false);
        CloudStub.createAccount(account, PASSWORD, "Finn");
        logIn(account, PASSWORD);
        // the user's home, in the device SDK and in the cloud
        HomeBean[] sdkHome = new HomeBean[1];
        ThingHomeSdk.getHomeManagerInstance().createHome("Nest", 0, 0, "", new ArrayList<>(), new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                sdkHome[0] = bean;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A failed creation throws from the callback, so the test stops at the cause
                // instead of timing out in the wait below.
                throw new AssertionError(errorMsg);
            }
        });
        until("no home in the device SDK", () -> sdkHome[0] != null);
        Map<String, String> seed = new HashMap<>();
        seed.put("account", account);
        seed.put("name", "Nest");
        // The SDK home's id is stored on the cloud home, so both stores describe the same home
        // when the rename is sent.
        seed.put("third_home_id_tuya", String.valueOf(sdkHome[0].homeId));
        JSONObject home = CloudStub.admin("/home", seed);

        HomeDetailActivity detail = open(HomeDetailActivity.class, new Intent(app(), HomeDetailActivity.class)
                .putExtra("home_id", home.getString("id")).putExtra("third_home_id", sdkHome[0].homeId).putExtra("home_name", "Nest"));
        // Waits until the detail screen has set owner before the click below.
        until("the owner's rename entry", () -> detail.owner);
        detail.binding.I.performClick();
        UpdateTextActivity rename = follow(UpdateTextActivity.class);
        // The edit field starts with the current name, here the "Nest" passed as home_name.
        assertEquals("Nest", String.valueOf(rename.binding.editText.getText()));
        rename.binding.editText.setText("Nest Two");
        // The save control is taken by position, as child 2 of titleView; reordering the title
        // bar's children would point this at another view.
        View save = rename.binding.titleView.getChildAt(2);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();

        until("the rename screen stays open", rename::isFinishing);
        // reduce((a, b) -> b) keeps the last matching request; get() throws if the stub received
        // none.
        JSONObject sent = CloudStub.received("/v1/home/update-info").stream().reduce((a, b) -> b).get().getJSONObject("params");
        assertEquals(home.getString("id"), sent.getString("home_id"));
        assertEquals("Nest Two", sent.getString("name"));
        assertEquals("Nest Two", ThingHomeSdk.getDataInstance().getHomeBean(sdkHome[0].homeId).getName());
        // The quoted name is searched anywhere in the state JSON, so the test only needs the stub
        // to have stored it somewhere.
        assertTrue(CloudStub.admin("/state", new HashMap<>()).toJSONString().contains("\"Nest Two\""));
    }
}

// Stand-in for the device SDK's home record.
package com.calverex.smart.home.sdk.bean;

import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {
    public long homeId;
    public String name;
    public String background = "";
    public double lon;
    public double lat;
    public String geoName = "";
    public boolean admin = true;
    public String inviteName;
    public int homeStatus = 2;
    public int role = 2;
    public List<RoomBean> rooms = new ArrayList<>();
    public List<DeviceBean> deviceList = new ArrayList<>();
    public List<GroupBean> groupList = new ArrayList<>();
    public List<BlueMeshBean> meshList = new ArrayList<>();
    public List<SigMeshBean> sigMeshList = new ArrayList<>();
    public List<DeviceBean> sharedDeviceList = new ArrayList<>();
    public List<GroupBean> sharedGroupList = new ArrayList<>();

    public long getHomeId() { return homeId; }
    public String getName() { return name; }
    public String getBackground() { return background; }
    public double getLon() { return lon; }
    public double getLat() { return lat; }
    public String getGeoName() { return geoName; }
    public boolean isAdmin() { return admin; }
    public String getInviteName() { return inviteName; }
    public int getHomeStatus() { return homeStatus; }
    public int getRole() { return role; }
    public List<RoomBean> getRooms() { return rooms; }
    public List<DeviceBean> getDeviceList() { return deviceList; }
    public List<GroupBean> getGroupList() { return groupList; }
    public List<BlueMeshBean> getMeshList() { return meshList; }
    public List<SigMeshBean> getSigMeshList() { return sigMeshList; }
    public List<DeviceBean> getSharedDeviceList() { return sharedDeviceList; }
    public List<GroupBean> getSharedGroupList() { return sharedGroupList; }
}

package com.dorsarel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorsarel.device2.DeviceBean2;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcel order must match writeToParcel exactly, field by field. A change to one side breaks
 * reading for every field after it.
 */
public class HomeBean2 implements Parcelable {
    public String name;
    public String background;
    public double lon;
    public double lat;
    public String geoName;
    public long homeId;
    public boolean admin;
    public String inviteName;

    /**
     * These start as empty lists, but the Parcel constructor replaces them, and the typed lists
     * can read back as null.
     */
    public List rooms=new ArrayList();
    public List deviceList =new ArrayList();
    public List groupList=new ArrayList();
    public List meshList=new ArrayList();
    public List sigMeshList=new ArrayList();
    public List sharedDeviceList =new ArrayList();
    public List sharedGroupList=new ArrayList();
    public int homeStatus;
    public int role;

    public static final Creator<HomeBean2> CREATOR = new Creator<HomeBean2>() {
        public HomeBean2 createFromParcel(Parcel source) {
            return new HomeBean2(source);
        }

        public HomeBean2[] newArray(int size) {
            return new HomeBean2[size];
        }
    };

    public HomeBean2(Parcel source){
        this.name=source.readString();
        this.background=source.readString();
        this.lon=source.readDouble();
        this.lat=source.readDouble();
        this.geoName=source.readString();
        this.homeId=source.readLong();
        // admin travels as a byte, 1 for true and 0 for false; any nonzero byte reads as true.
        this.admin=source.readByte()!=0;
        this.inviteName=source.readString();
        rooms = new ArrayList();
        // Each readList uses the class loader of its element class so the stored types can be
        // rebuilt.
        source.readList(rooms,Room.class.getClassLoader());

        // deviceList and sharedDeviceList go through writeTypedList/createTypedArrayList with
        // DeviceBean2.CREATOR. The other lists use the generic writeList/readList.
        deviceList=source.createTypedArrayList(DeviceBean2.CREATOR);
        groupList=new ArrayList();
        source.readList(groupList,Device.class.getClassLoader());

        meshList=new ArrayList();
        source.readList(meshList,Mesh.class.getClassLoader());

        sigMeshList=new ArrayList();
        source.readList(sigMeshList,SigMesh.class.getClassLoader());

        sharedDeviceList=source.createTypedArrayList(DeviceBean2.CREATOR);
        sharedGroupList=new ArrayList();
        source.readList(sharedGroupList,Device.class.getClassLoader());

        this.homeStatus=source.readInt();
        this.role=source.readInt();
    }

    public HomeBean2() {
    }

    @Override
    public String toString() {
        return "HomeBean{" +
                "name='" + name + '\'' +
                ", background='" + background + '\'' +
                ", lon=" + lon +
                ", lat=" + lat +
                ", geoName='" + geoName + '\'' +
                ", homeId=" + homeId +
                ", admin=" + admin +
                ", inviteName='" + inviteName + '\'' +
                ", rooms=" + rooms +
                ", deviceList=" + deviceList +
                ", groupList=" + groupList +
                ", meshList=" + meshList +
                ", sigMeshList=" + sigMeshList +
                ", sharedDeviceList=" + sharedDeviceList +
                ", sharedGroupList=" + sharedGroupList +
                ", homeStatus=" + homeStatus +
                ", role=" + role +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.background);
        dest.writeDouble(this.lon);
        dest.writeDouble(this.lat);
        dest.writeString(this.geoName);
        dest.writeLong(this.homeId);
        dest.writeByte((byte) (this.admin ? 1 : 0));
        dest.writeString(this.inviteName);
        dest.writeList(this.rooms);
        dest.writeTypedList(deviceList);
        dest.writeList(groupList);
        dest.writeList(meshList);
        dest.writeList(sigMeshList);

        dest.writeTypedList(sharedDeviceList);
        dest.writeList(sharedGroupList);
        dest.writeInt(this.homeStatus);
        dest.writeInt(this.role);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public void setRooms(ArrayList<Room> rooms) {
        this.rooms = rooms;
    }

    public void setDeviceList(List deviceList) {
        this.deviceList = deviceList;
    }

    public void setGroupList(List groupList) {
        this.groupList = groupList;
    }

    public void setMeshList(ArrayList<Mesh> meshList) {
        this.meshList = meshList;
    }

    public void setSigMeshList(ArrayList<SigMesh> sigMeshList) {
        this.sigMeshList = sigMeshList;
    }

    public void setSharedDeviceList(List sharedDeviceList) {
        this.sharedDeviceList = sharedDeviceList;
    }

    public void setSharedGroupList(List sharedGroupList) {
        this.sharedGroupList = sharedGroupList;
    }

    public void setHomeStatus(int homeStatus) {
        this.homeStatus = homeStatus;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public List getDeviceList() {
        return deviceList;
    }

    public List getSharedDeviceList() {
        return sharedDeviceList;
    }
}

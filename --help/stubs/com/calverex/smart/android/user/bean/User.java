// Stand-in for the device SDK's account record.
package com.calverex.smart.android.user.bean;

public class User {
    public String uid;
    public String username;
    public String nickName;
    public String phoneCode;
    public long sid;

    public String getUid() { return uid; }
    public String getNickName() { return nickName; }
}

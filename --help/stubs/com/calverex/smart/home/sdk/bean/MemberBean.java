// Stand-in for the device SDK's home member record.
package com.calverex.smart.home.sdk.bean;

public class MemberBean {
    public long memberId;
    public long homeId;
    public String account;
    public String uid;
    public String nickName;
    public String headPic;
    public int role;
    public boolean admin;

    public long getMemberId() { return memberId; }
    public String getAccount() { return account; }
    public String getUid() { return uid; }
}

// Stand-in for the device SDK's upgrade failure text.
package com.calverex.smart.sdk.bean;

public class OTAErrorMessageBean {
    public String title;
    public String text;

    public String getText() { return text; }
}

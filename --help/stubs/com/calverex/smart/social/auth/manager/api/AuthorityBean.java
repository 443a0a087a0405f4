// Stand-in for the social-auth client's linked platform record.
package com.calverex.smart.social.auth.manager.api;

public class AuthorityBean {
    public String platformName;
    public boolean authorized;

    public String getPlatformName() { return platformName; }
}

// Stand-in for the device SDK's token search.
package com.calverex.smart.interior.config;

public interface ICheckDevAcitveStatusByToken {
    void activeMatterDev(boolean active);

    void startSearch();

    void stopSearch();

    void onDestroy();
}

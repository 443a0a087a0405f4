package com.dorsarel.upgrade;

/**
 * Upgrade progress callbacks; each one carries the id of the upgrade it reports on.
 */
public interface UpgradeListener {
    void onSuccess(int id);

    void onFailure(int id, String errCode, String msg);

    void onResponse(int id, String errCode, KeyValuePair msg);

    void onProgress(int id, int percent);

    void onTimeout(int id);
}

// Stand-in for the device SDK log uploader's file list callback.
package com.calverex.loguploader;

import java.util.ArrayList;

public interface LogFileCallback {
    void onSuccess(ArrayList<String> files);

    void onFail(String error);
}

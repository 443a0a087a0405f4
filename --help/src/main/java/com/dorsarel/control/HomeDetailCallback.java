package com.dorsarel.control;

import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.model.HomeBean2;

/**
 * Ignores the result, and does not keep the parent passed in.
 */
public class HomeDetailCallback implements ResultCallback<HomeBean2> {
    @Override
    public void onResult(
            int errorCode,
            String errorMessage,
            HomeBean2 home
    ) {

    }

    public HomeDetailCallback(ResultCallback parent) {
    }
}

// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader: the classic pull-down header; its texts are the static fields I..P that the app sets.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsHeader extends InternalClassics implements RefreshHeader {
    /** pull down to refresh */
    public static String I = "Pull down to refresh";
    /** refreshing */
    public static String J = "Refreshing...";
    /** loading */
    public static String K = "Loading...";
    /** release to refresh */
    public static String L = "Release to refresh";
    /** refresh finished */
    public static String M = "Refresh finished";
    /** refresh failed */
    public static String N = "Refresh failed";
    /** last update */
    public static String O = "Last update";
    /** release to the second floor */
    public static String P = "Release to second floor";

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 60);
        titleText.setText(I);
    }

    @Override
    protected String textFor(RefreshState state) {
        switch (state) {
            case None:
            case PullDownToRefresh:
                return I;
            case ReleaseToRefresh:
                return L;
            case Refreshing:
                return J;
            case RefreshFinish:
                return M;
            default:
                return null;
        }
    }
}

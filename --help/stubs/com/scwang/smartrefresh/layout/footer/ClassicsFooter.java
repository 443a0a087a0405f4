// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter: the classic pull-up footer; its texts are the static fields B..H that the app sets.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics implements RefreshFooter {
    /** pull up to load more */
    public static String B = "Pull up to load more";
    /** release to load */
    public static String C = "Release to load more";
    /** loading */
    public static String D = "Loading...";
    /** refreshing */
    public static String E = "Refreshing...";
    /** load finished */
    public static String F = "Load finished";
    /** load failed */
    public static String G = "Load failed";
    /** no more data */
    public static String H = "No more data";

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 50);
        titleText.setText(B);
    }

    @Override
    protected String textFor(RefreshState state) {
        switch (state) {
            case None:
            case PullUpToLoad:
                return B;
            case ReleaseToLoad:
                return C;
            case Loading:
                return D;
            case Refreshing:
                return E;
            case LoadFinish:
                return F;
            case NoMoreData:
                return H;
            default:
                return null;
        }
    }
}

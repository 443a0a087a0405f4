package app.list;

import com.dorsarel.overlay.OverlayHost;

import java.util.List;

/** 列表数据查询工具 — OverlayHost 的默认列表实现，始终返回 null */
public abstract class DataListHelper {

    /**
     * Always returns null, whatever host is passed; callers must handle null.
     */
    public static List getList(OverlayHost overlayHost) {
        return null;
    }
}

package com.dorsarel.lib.livi.base.entity.keep.map;

import java.util.List;

/**
 * maps is null until set; toString then prints maps=null.
 */
public class MapListBean {


    public List<MapDataBean> maps;

    public List<MapDataBean> getMaps() {
        return maps;
    }

    public void setMaps(List<MapDataBean> maps) {
        this.maps = maps;
    }

    @Override
    public String toString() {
        return "MapListBean{" +
                "maps=" + maps +
                '}';
    }
}

/*
 * Holds one map: its size and origin, the binary map data, regions, forbidden zones, paint
 * locations, path chunks, clean settings and a group of cached strings. The lazy getters create
 * and store an empty container on first access so callers need no null checks, but direct field
 * reads can still see null. copy starts from a shallow clone and then replaces the collections
 * that must not be shared with fresh copies. isSameSize and isSameMapData each build on isSameId
 * and add further field comparisons.
 */
package com.dorsarel.model;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MapBean implements Cloneable{

    public int id;// 地图id
    public String name;// 地图名称
    public int width;// 地图宽度
    public int height;// 地图高度
    public int resolution;
    public int oX;// 原点
    public int oY;// 原点
    public Integer chargeX;
    public Integer chargeY;
    public List cleanOrder;
    /**
     * Keyed by int; copy casts every value to MapRegion, so any other value type would throw
     * there.
     */
    public SparseArray regions;// List<MapRegion>
    public List forbiddenZones;
    public List paintLocations;// 涂鸦数据
    public List selectedPaintLocations;// 选中的涂鸦数据
    public String paintData;
    /**
     * Defaults to true.
     */
    public boolean customCleanMode = true;// 指定分区清扫
    public String label;
    public int cleanMode;
    public Float scaleX;
    public Float scaleY;
    public int sortOrder;
    public int paintCleanTimes;// 涂鸦清扫
    public int selectCleanTimes;// 区域清扫
    public int sortKey;// 排序
    public List paths;//路径图
    /**
     * copy does not replace regionOrder, wallOrder or doorOrder, so a copy shares these arrays
     * with the original.
     */
    public int[] regionOrder;
    public int[] wallOrder;
    public int[] doorOrder;
    public List cleanPlans;
    /**
     * Duplicated by copy only when copyMapData is true; otherwise the copy keeps the same array
     * reference.
     */
    public byte[] mapData;// 地图二进制byte数组数据
    public String cacheName;
    public String cacheMeta;
    public float scale;
    public String cacheSelectParms;
    public String cachePaintParams;
    public String cacheVirtualWall;
    public String cacheExtra;
    public String cacheFbCleanArea;
    public String cacheFbMopArea;
    public String cacheNote;
    public long timestamp;
    public List historyPaths;
    public String cacheLabel;
    public Set selectedKeys;
    public boolean saved;
    public String source;


    /**
     * A map counts as invalid when its binary data is missing or either dimension is zero; for
     * example, width 0 with height 100 is invalid.
     */
    public boolean isInvalid() {
        return mapData == null || width == 0 || height == 0;
    }

    public Set getSelectedKeys() {
        if(selectedKeys==null){
            selectedKeys=new HashSet();
        }
        return selectedKeys;
    }
    // 深拷贝，地图二进制数据仅在copyMapData为true时复制
    public MapBean copy(boolean copyMapData) {
        // The shallow clone carries over every scalar, string and any reference that is not
        // replaced below, such as the order arrays, historyPaths and the cache strings.
        MapBean bean = (MapBean)clone();
        bean.regions=new SparseArray();
        // getRegions creates an empty array on the original if it was null. Each region is cloned,
        // and its CleanInfo is copied, under the same key, so editing a copy's clean settings
        // leaves the original untouched.
        SparseArray regions=getRegions();
        for(int i=0,c=regions.size();i<c;i++)
        {
            MapRegion region=(MapRegion)regions.valueAt(i);
            MapRegion newRegion=(MapRegion)region.clone();
            if(region.cleanInfo!=null){
                newRegion.cleanInfo=new CleanInfo();
                newRegion.cleanInfo=region.cleanInfo.copy();
            }
            bean.regions.put(regions.keyAt(i),newRegion);
        }


        // A new list is made, but it holds the same elements as the original clean order.
        bean.cleanOrder=new ArrayList();
        bean.cleanOrder.addAll(getCleanOrder());
        // A null list stays null in the copy. Otherwise each zone is cloned and given its own path
        // array, because the clone would otherwise share the path array.
        if(forbiddenZones!=null){
            bean.forbiddenZones=new ArrayList();
            for(Object o:forbiddenZones){
                LocationZone forbiddenZone=(LocationZone)o;
                LocationZone locationZone=(LocationZone)forbiddenZone.clone();
                locationZone.path=forbiddenZone.copyPath();
                bean.forbiddenZones.add(locationZone);
            }
        }
        // The selected list is rebuilt so that it points at the new copies. contains() works by
        // identity, so for paintLocations [A, B] and selected [B] the copy gets [A', B'] and
        // selected [B']. A selected entry that is not in paintLocations is dropped. When
        // paintLocations is null, the copy keeps the original's selected list reference from the
        // clone.
        if(paintLocations!=null){
            bean.paintLocations=new ArrayList();
            if(selectedPaintLocations!=null){
                bean.selectedPaintLocations=new ArrayList();
            }
            for(Object o:paintLocations){
                LocationZone paintLocation=(LocationZone)o;
                LocationZone locationZone=(LocationZone)paintLocation.clone();
                locationZone.path =paintLocation.copyPath();
                bean.paintLocations.add(locationZone);
                if(selectedPaintLocations!=null&&selectedPaintLocations.contains(paintLocation)){
                    bean.selectedPaintLocations.add(locationZone);
                }
            }
        }
        if(cleanPlans!=null){
            // Only the list is new; the plans inside it are shared with the original.
            bean.cleanPlans=new ArrayList<>(cleanPlans);
        }
        // paths is a list of chunks, and each chunk is a list of PathPoint. Every point is cloned
        // and given its own coords array, so editing a copy's coordinates leaves the original
        // unchanged. The copy always ends up with a non-null paths list.
        List sourcePaths=getPaths();
        bean.paths=new ArrayList();
        for(Object chunkPaths:sourcePaths){
            List<PathPoint> copiedPaths =new ArrayList();
            List<PathPoint> paths = (List<PathPoint>) chunkPaths;
            for(PathPoint pathPoint:paths){
                PathPoint newPoint= pathPoint.clone();
                newPoint.coords=new float[pathPoint.coords.length];
                System.arraycopy(pathPoint.coords,0,newPoint.coords,0,pathPoint.coords.length);
                copiedPaths.add(newPoint);
            }
            bean.paths.add(copiedPaths);
        }
        // When copyMapData is false or mapData is null, the copy keeps the reference it got from
        // the clone. So after copy(false), isSameMapData still holds for two beans with the same
        // id and timestamp.
        if (copyMapData&&this.mapData!=null) {
            bean.mapData=new byte[this.mapData.length];
            System.arraycopy(this.mapData,0,bean.mapData,0,this.mapData.length);
        }

        // The set is new, but its elements are the same as the original's; getSelectedKeys may
        // first create an empty set on the original.
        bean.selectedKeys=new HashSet(getSelectedKeys());
        return bean;


    }


    /**
     * Like the other lazy getters, the first call on a null field stores a new empty list in that
     * field, so a read changes the bean.
     */
    public List getCleanOrder() {
        if(cleanOrder == null){
            cleanOrder=new ArrayList();
        }
        return cleanOrder;
    }

    /**
     * Returns false for null, true for the same instance, and otherwise compares only id; two
     * beans with id 3 match even if everything else differs.
     */
    public boolean isSameId(MapBean another){
        if (another == null) {
            return false;
        }
        if(this == another){
            return true;
        }

        return id==another.id;
    }

    public List getForbiddenZones() {
        if(forbiddenZones==null){
            forbiddenZones=new ArrayList();
        }
        return forbiddenZones;
    }
    /**
     * mapData is compared by reference, not by content, so after copy(true) the copy never counts
     * as the same map data, even when the bytes are equal.
     */
    public boolean isSameMapData(MapBean mapBean) {
        return isSameId(mapBean)&&mapData==mapBean.mapData&&timestamp==mapBean.timestamp;
    }

    @Override
    public Object clone() {
        Object o;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            o = new MapRegion();
        }
        return o;
    }

    @Override
    public String toString() {
        return "MapBean{" +
                "saved=" + saved +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", resolution=" + resolution +
                ", oX=" + oX +
                ", oY=" + oY +
                ", chargeX=" + chargeX +
                ", chargeY=" + chargeY +
                ", cleanOrder=" + cleanOrder +
                ", regions=" + regions +
                ", forbiddenZones=" + forbiddenZones +
                ", paintLocations=" + paintLocations +
                ", selectedPaintLocations=" + selectedPaintLocations +
                ", paintData=" + paintData +
                ", customCleanMode=" + customCleanMode +
                ", cleanStrategy=" + 0 +
                ", paths=" + paths +
                ", cacheVirtualWall='" + cacheVirtualWall + '\'' +
                ", cacheFbCleanArea='" + cacheFbCleanArea + '\'' +
                ", cacheFbMopArea='" + cacheFbMopArea + '\'' +
                ", cachePaintParams='" + cachePaintParams + '\'' +
                ", cacheSelectParms='" + cacheSelectParms + '\'' +
                ", paintCleanTimes='" + paintCleanTimes + '\'' +
                ", selectCleanTimes='" + selectCleanTimes + '\'' +
                '}';
    }


    /**
     * Requires the same id, origin and dimensions; resolution and charge position are not
     * compared.
     */
    public boolean isSameSize(MapBean mapBean) {
        return isSameId(mapBean)&&oX==mapBean.oX&&oY==mapBean.oY&&width == mapBean.width && height == mapBean.height;
    }

    public List getPaths() {
        if(paths==null){
            paths=new ArrayList();
        }
        return paths;
    }

    public List getPaintLocations() {
        if(paintLocations==null){
            paintLocations=new ArrayList();
        }
        return  paintLocations;
    }

    public SparseArray getRegions() {
        if(regions==null){
            regions = new SparseArray();
        }
        return  regions;
    }
}

package com.dorsarel.reflect;

import android.util.LruCache;

import com.dorsarel.util4.Logger;
import com.dorsarel.util2.MiscUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过反射，调Router类中的方法 实现读取类
 */
public class ClassRegistry {
    public static volatile ClassRegistry instance;

    public static ClassRegistry getInstance() {
        if (instance == null) {
            synchronized (ClassRegistry.class) {
                if (instance == null) {
                    instance = new ClassRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * nameMap maps each LibNames to its router entries, from name to class name. classCache keeps
     * up to 10 loaded classes per LibNames.
     */
    public Map nameMap = new HashMap();
    public Map classCache = new HashMap();

    public Class loadClass(LibNames libName, String key){
        String className = null;
        Map libNameMap = (Map)nameMap.get(libName);
        // The map is stored before the router is read, so a failed read stays cached as empty and
        // is never retried.
        if(libNameMap == null){
            libNameMap = new HashMap();
            nameMap.put(libName, libNameMap);

            String routerClassName = MiscUtil.getRouterClassName(libName.name());

            try{
                Logger.logInfo("Class.forName("+ routerClassName +")");
                Class routerClass = Class.forName(routerClassName);

                // The router is read as an enum: static values(), then name() and getClassName()
                // on each constant.
                Method method_values = routerClass.getMethod("values");
                Object[] members = (Object[]) method_values.invoke(null);

                for (Object member : members) {
                    Method method_name = routerClass.getMethod("name");
                    Method method_getClassName = routerClass.getMethod("getClassName");
                    libNameMap.put(
                            (String)method_name.invoke(member),
                            (String)method_getClassName.invoke(member)
                    );
                }
            }catch (ClassNotFoundException e){
                e.printStackTrace();
            }catch (NoSuchMethodException e){
                e.printStackTrace();
            }catch (IllegalAccessException e){
                e.printStackTrace();
            }catch (InvocationTargetException e){
                e.printStackTrace();
            }
        }

        // An empty map means the router could not be read or has no constants.
        if(libNameMap.size() == 0){
            Logger.logError("未找到 " + MiscUtil.getRouterClassName(libName.name()));
        }else{
            className = (String)libNameMap.get(key);
            if(className == null){
                Logger.logError(libName.name() + " 中未找到 " + key);
            }
        }
        Logger.logInfoObjects("getClass ", className);

        // Returns null when the router or the key is missing, so callers must handle null.
        if(className == null){
            return null;
        }

        LruCache cache = (LruCache)classCache.get(libName);
        if(cache == null){
            cache = new LruCache(10);
            classCache.put(libName, cache);
        }

        Class cls = (Class)cache.get(className);
        // A class that fails to load is not cached; the next call tries again and returns null
        // meanwhile.
        if(cls == null){
            try{
                Logger.logInfo("forName("+ className +")");
                cls = Class.forName(className);
                cache.put(className, cls);
            }catch (ClassNotFoundException e){
                Logger.logError("未找到 " + className);
                e.printStackTrace();
            }
        }
        return cls;
    }
}

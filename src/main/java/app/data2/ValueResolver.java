/*
 * Reads device data values and falls back to a default: a device's dps map goes through the
 * handler, and typed map lookups keep only entries whose class matches the default's.
 */
package app.data2;

import com.dorsarel.module.ValueHandler;
import com.dorsarel.device2.DeviceBean2;

import java.util.Map;

// 设备数据解析工具类
// 功能：包含 2 个数据处理操作，提供设备数据路由解析和类型安全转换
public abstract class ValueResolver {
    
    // 数据路由解析：从设备数据集中提取指定键值
    public static Object resolveValue(ValueHandler handler, DeviceBean2 device, String key, Object defaultValue) {
        if (device != null) {
            return handler.handleMap(device.dps, key, defaultValue);
        }
        return defaultValue;
    }

    // 类型安全转换：映射表键值对的安全类型转换与获取
    public static Object getTypedValue(ValueHandler handler, Map map, String key, Object defaultValue) {
        if (map == null) return defaultValue;
        try {
            Object value = map.get(key);
            // 类型校验：确保返回值与默认值类型一致
            if (value != null && (defaultValue == null || value.getClass() == defaultValue.getClass())) {
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;  // 未命中、类型不符或异常时返回默认值
    }
}

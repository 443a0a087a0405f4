package com.dorsarel.timezone;

import com.dorsarel.lib.livi.base.R;
import com.dorsarel.locale.AppContext;
import com.dorsarel.util4.Logger;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;

/**
 * Builds zone items from the bundled XML resource. The map is held through a SoftReference, so the
 * system may reclaim it under memory pressure and the next lookup parses the resource again.
 */
public class TimeZoneProvider {

    public SoftReference<Map<String, TimeZoneItem>> cache;

    public static TimeZoneProvider getInstance() {
        if (instance == null) {
            synchronized (TimeZoneProvider.class) {
                if (instance == null) {
                    instance = new TimeZoneProvider();
                }
            }
        }
        return instance;
    }

    public static volatile TimeZoneProvider instance;

    public TimeZoneItem getCurrentZone() {
        return getZone(TimeZone.getDefault().getID());
    }

    public TimeZoneItem getZone(String timezoneId) {
        Map<String, TimeZoneItem> map = cache == null ? null : cache.get();
        if (map == null) {
            long time = System.currentTimeMillis();
            map = new HashMap<>();
            XmlPullParser parser = AppContext.application.getResources().getXml(R.xml.livi_timezones);
            try {
                while (true) {
                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        if ("timezone".equals(name)) {
                            if (parser.getAttributeCount() > 0) {
                                String zone = parser.getAttributeValue(0);
                                // nextText leaves the parser on the closing tag, so the
                                // parser.next() below moves past it.
                                String cityName = parser.nextText();
                                TimeZone timeZone = TimeZone.getTimeZone(zone);
                                if (timeZone == null) {
                                    continue;
                                }
                                // Only the raw offset is kept, so daylight saving time never
                                // changes an item's offset or label.
                                int offset = timeZone.getRawOffset();
                                String offsetName = formatOffset(offset);
                                TimeZoneItem item = new TimeZoneItem(zone, cityName, offset, offsetName);
                                map.put(zone, item);
                            }
                        }
                    } else if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                        // The map is cached only after the whole document is read. If parsing
                        // throws, this call still uses the partial map, and the next call parses
                        // again.
                        cache = new SoftReference<>(map);
                        break;
                    }
                    parser.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.logInfoObjects("getTimeZoneMap during:", System.currentTimeMillis() - time);
        }
        TimeZoneItem item = map.get(timezoneId);
        if (item != null) {
            return item;
        }
        TimeZone timeZone = TimeZone.getTimeZone(timezoneId);
        if (timeZone == null) {
            return new TimeZoneItem(timezoneId, "", 0, formatOffset(0));
        }
        // An id missing from the resource falls back to any parsed item with the same raw offset.
        // HashMap order decides which item wins when several zones share an offset.
        for (Map.Entry<String, TimeZoneItem> entry : map.entrySet()) {
            item = entry.getValue();
            if (item.offset == timeZone.getRawOffset()) {
                return item;
            }
        }
        return new TimeZoneItem(timezoneId, "unknown", timeZone.getRawOffset(), formatOffset(timeZone.getRawOffset()));
    }

    /**
     * Example: 19800000 ms gives 330 minutes, so "GMT+5:30"; -12600000 gives "GMT-3:30"; 3600000
     * gives "GMT+1:00". Hours are not zero-padded.
     */
    public final String formatOffset(int offset) {
        int sec = offset / 1000;
        int min = sec / 60;
        int offlyMin = Math.abs(min % 60);
        int hour = Math.abs(min / 60);
        return "GMT" + (offset < 0 ? "-" : "+") + hour + ":" + (offlyMin == 0 ? "00" : offlyMin);
    }
}

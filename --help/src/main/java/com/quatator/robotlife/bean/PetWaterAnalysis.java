package com.quatator.robotlife.bean;

import com.quatator.robotlife.uitils.TimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PetWaterAnalysis {
    String min;

    HashMap<String, String> result;


    public String getMin() {
        return min;
    }

    public HashMap<String, String> getResult() {
        return result;
    }


    /**
     * 月和日用
     */
    public List<Item> getResultList(boolean isDay) {
        return getResultList(isDay, false, this.result);
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setResult(HashMap<String, String> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "PetWaterAnalysis{" +
                "result=" + result +
                ", min='" + min + '\'' +
                '}';
    }

    public List<Item> getResultList(boolean isDay, boolean isHour) {
        return getResultList(isDay, isHour, this.result);
    }

    /**
     * Key format depends on the flags, and isHour wins over isDay: "yyyyMMddHH" for hours,
     * "yyyyMMdd" for days, otherwise "yyyyMM". Keys are parsed in the device's default time zone.
     */
    public static List<Item> getResultList(boolean isDay, boolean isHour, HashMap<String, String> result) {
        List<Item> resultList = new ArrayList<>();
        DateFormat format = new SimpleDateFormat(isHour ? "yyyyMMddHH" : isDay ? "yyyyMMdd" : "yyyyMM");
        // HashMap iteration order is unspecified, so the list is not in date order. Callers that
        // need order must sort by getDate.
        for (Map.Entry<String, String> entry : result.entrySet()) {
            System.out.println("key:" + entry.getKey() + " value:" + entry.getValue());

            Item item = new Item();
            try {
                Date date = format.parse(entry.getKey());
                item.setDate(date);
                item.setText(isHour ? TimeUtils.formatDate(date.getTime(), "H:ss") : isDay ? TimeUtils.formatDate(date.getTime(), "M.d") : TimeUtils.formatDate(date.getTime(), "M"));
                // The value is parsed as a float and cast, which truncates toward zero: "12.7"
                // gives 12.
                item.setNumber((int) Float.parseFloat(entry.getValue()));
            } catch (ParseException e) {
                // An unparseable key still adds an item, with null date and text and number 0.
                e.printStackTrace();
            }
            resultList.add(item);
        }
        return resultList;
    }


    public static class Item {
        public Item() {
        }

        Date date;

        public Date getDate() {
            return date;
        }

        public int getNumber() {
            return number;
        }

        public String getText() {
            return text;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Item(String text, int number) {
            this.text = text;
            this.number = number;
        }

        public Item(String text, int number, Date date) {
            this.text = text;
            this.number = number;
            this.date = date;
        }

        String text;
        int number;

    }

}

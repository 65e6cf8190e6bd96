package com.torbebex.basic.utils.params.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbebex.basic.BasicApplication;

import java.util.Calendar;
import java.util.function.IntSupplier;

/**
 * 持久化参数：每个参数是共享参数文件中的一个键，取值没有时使用默认值
 */
public final class ParamsHelper {
    /** 应用参数保存的文件，SPUtils 与各参数工具共用，同一个键在各处读写的是同一个值 */
    public static final String PREFERENCES_NAME = "reader_params";

    private ParamsHelper() {
    }

    public static SharedPreferences preferences() {
        return BasicApplication.getApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** 当天的日期，如 20240131 */
    static int today() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** 整数参数 */
    public static class ParamsInt {
        protected final String key;
        private final IntSupplier defaultValue;

        public ParamsInt(String key, int defaultValue) {
            this(key, () -> defaultValue);
        }

        public ParamsInt(String key, IntSupplier defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        protected int defaultValue() {
            return defaultValue.getAsInt();
        }

        public int get() {
            return preferences().getInt(key, defaultValue());
        }

        public void set(int value) {
            preferences().edit().putInt(key, value).apply();
        }

        public int getValue() {
            return get();
        }

        public void setValue(int value) {
            set(value);
        }

        public int value() {
            return get();
        }

        public int intValue() {
            return get();
        }

        public int load() {
            return get();
        }

        public void save(int value) {
            set(value);
        }
    }

    /** 只在当天有效的整数，到第二天读出的是默认值 */
    public static class ParamsTodayInt extends ParamsInt {

        public ParamsTodayInt(String key, int defaultValue) {
            super(key, defaultValue);
        }

        public ParamsTodayInt(String key, IntSupplier defaultValue) {
            super(key, defaultValue);
        }

        @Override
        public int get() {
            SharedPreferences preferences = preferences();
            if (preferences.getInt(key + "_day", 0) != today()) {
                return defaultValue();
            }
            return preferences.getInt(key, defaultValue());
        }

        @Override
        public void set(int value) {
            preferences().edit().putInt(key, value).putInt(key + "_day", today()).apply();
        }
    }

    /** 小数参数 */
    public static class ParamsFloat {
        private final String key;

        public ParamsFloat(String key) {
            this.key = key;
        }

        public float get() {
            return preferences().getFloat(key, 0f);
        }

        public void set(float value) {
            preferences().edit().putFloat(key, value).apply();
        }
    }

    /** 长整数参数 */
    public static class ParamsLong {
        private final String key;
        private final long defaultValue;

        public ParamsLong(String key, long defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public long get() {
            return preferences().getLong(key, defaultValue);
        }

        public void set(long value) {
            preferences().edit().putLong(key, value).apply();
        }
    }

    /** 字符串参数，默认为空串 */
    public static class ParamsString {
        private final String key;

        public ParamsString(String key) {
            this.key = key;
        }

        public String get() {
            String value = preferences().getString(key, "");
            return value == null ? "" : value;
        }

        public void put(String value) {
            preferences().edit().putString(key, value).apply();
        }

        public String load() {
            return get();
        }

        public void save(String value) {
            put(value);
        }
    }
}

/*
 * Static wrappers over SharedPreferences, each opening the named file in private mode on every
 * call. Every write uses a fresh editor and commit(), so it runs synchronously and, where
 * returned, reports success. Each getter has a form with a fixed default: null, -1, -1.0 or false.
 * Any Serializable object, including lists, is stored as a Base64 string of its Java serialization
 * under a normal string key, and get() reverses that.
 */
package com.android.flyerpoints.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class PreferencesUtils {

    /**
     * The private constructor throws AssertionError, so even a reflective call cannot create an
     * instance.
     */
    private PreferencesUtils() { throw new AssertionError(); }

    /** 检查key是否存在 @return true:存在 */
    public static boolean checkExist(Context context, String fileName, String key){
        // Keys are looked up per file: the same key in another fileName is a separate entry.
        SharedPreferences appSharedPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return appSharedPrefs.contains(key);
    }

    /**
     * 清空内容
     * @param fileName
     */
    public static void clean(Context context, String fileName){
        SharedPreferences appSharedPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appSharedPrefs.edit();
        editor.clear();
        // Removes every key in this file only; the commit result is ignored.
        editor.commit();
    }

    /**
     * 删除key   使用key来删除值
     * @param fileName
     */
    public static void revomeKey(Context context, String fileName,String key){
        SharedPreferences appSharedPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appSharedPrefs.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 存入string
     * @param fileName
     * @param key
     * @param value
     */
    public static boolean putString(Context context,String fileName, String key, String value){
        SharedPreferences appSharedPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appSharedPrefs.edit();
        editor.putString(key, value);
        // commit() writes to disk before returning and gives false if the write failed.
        return editor.commit();
    }

    /**
     * 获取string
     * @param fileName
     * @param key
     * @return 返回存入值，没存则返回null
     */
    public static String getString(Context context,String fileName, String key){
        // Returns null both for a missing key and for one stored as null.
        return getString(context,fileName, key, null);
    }
    /**
     * 获取string
     * @param fileName
     * @param key
     * @param defaultValue
     * @return 返回存入值，没存则返回defaultValue的值
     */
    public static String getString(Context context,String fileName, String key, String defaultValue){
        SharedPreferences appSharedPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return appSharedPrefs.getString(key, defaultValue);
    }

    /**
     * 存入int
     * @param fileName
     * @param key
     * @param value
     */
    public static boolean putInt(Context context,String fileName, String key, int value){
        SharedPreferences appSharedPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appSharedPrefs.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 获取int
     * @param fileName
     * @param key
     * @return 返回存入值，没存则返回-1
     */
    public static int getInt(Context context,String fileName, String key){
        // A stored -1 cannot be told apart from a missing key here; checkExist can tell them
        // apart.
        return getInt(context, fileName, key, -1);
    }

    /**
     * 获取int
     * @param fileName
     * @param key
     * @return 返回存入值，没存则返回defaultValue的值
     */
    public static int getInt(Context context,String fileName, String key, int defaultValue){
        SharedPreferences appSharedPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // rather than returning the default.
        return appSharedPrefs.getInt(key, defaultValue);
    }

    /**
     * 存入long
     * @param fileName
     * @param key
     * @param value
     */
    public static boolean putLong(Context context,String fileName, String key, long value){
        SharedPreferences appSharedPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appSharedPrefs.edit();
        editor.putLong(key, value);
        return editor.commit();
    }
    /**
     * 获取long
     * @param fileName
     * @param key
     * @return 返回存入值，没存则返回-1
     */
    public static long getLong(Context context,String fileName, String key){
        return getLong(context, fileName, key, -1L);
    }
    /**
     * 获取long
     * @param fileName
     * @param key
     * @return 返回存入值，没存则返回defaultValue的值
     */
    public static long getLong(Context context,String fileName, String key, long defaultValue){
        SharedPreferences appSharedPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return appSharedPrefs.getLong(key, defaultValue);
    }

    /**
     * 存入float
     * @param fileName
     * @param key
     * @param value
     */
    public static boolean putFloat(Context context,String fileName, String key, float value){
        SharedPreferences appSharedPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appSharedPrefs.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    /**
     * 获取float
     * @param fileName
     * @param key
     * @return 返回存入其，没存则返回-1
     */
    public static float getFloat(Context context,String fileName, String key){
        // The int literal -1 widens to -1.0f for the float default.
        return getFloat(context, fileName,key, -1);
    }

    /**
     * 获取float
     * @param fileName
     * @param key
     * @return 返回存入其，没存则返回defaultValue的值
     */
    public static float getFloat(Context context,String fileName, String key, float defaultValue){
        SharedPreferences appSharedPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return appSharedPrefs.getFloat(key, defaultValue);
    }

    /**
     * 存入boolean
     * @param fileName
     * @param key
     * @param value
     */
    public static boolean putBoolean(Context context,String fileName, String key, boolean value){
        SharedPreferences appSharedPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appSharedPrefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 获取boolean
     * @param fileName
     * @param key
     * @return 返回存入其，没存则返回false
     */
    public static boolean getBoolean(Context context,String fileName, String key){
        return getBoolean(context,fileName, key, false);
    }

    /**
     * 获取boolean
     * @param fileName
     * @param key
     * @return 返回存入其，没存则返回defaultValue的值
     */
    public static boolean getBoolean(Context context,String fileName, String key, boolean defaultValue){
        SharedPreferences appSharedPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return appSharedPrefs.getBoolean(key, defaultValue);
    }

    /**
     * list 需要创建serizable类适用以下方法
     * @param fileName
     * @param key
     * @param list
     */
    public static void putList(Context context,String fileName, String key, List<? extends Serializable> list){
        // Any exception from serializing, such as an element that is not serializable, is printed
        // and nothing is written; a null list also writes nothing.
        try {
            put(context,fileName,key,list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取list 必须是serizable类适用以下方法
     * @param fileName
     * @param key
     * @return
     */
    public static <E extends Serializable>List<E> getList(Context context,String fileName, String key){
        List<E> list = null;
        try {
            // The raw cast does not check element types; a wrong type shows up as
            // ClassCastException only when the caller reads an element. A missing or unreadable
            // entry yields null.
            list = (List) get(context,fileName, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    /**存入object */ // 保存对象
    public static void put(Context context,String fileName,String key, Object object) throws IOException {
        // A null object is not written, so any value already stored under the key stays.
        if (object == null) {
            return;
        }
        // 将对象放到OutputStream中
        // 将对象转换成byte数组，并将其进行base64编码
        // 将编码后的字符串推入Editor中
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(object);
        // Base64.DEFAULT inserts line breaks, which decode with the same flag accepts; the text is
        // then saved as an ordinary string entry.
        String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        baos.close();
        oos.close();
        putString(context,fileName,key, objectVal);
    }

    /** 获取object */ // 取object
    public static Object get(Context context,String fileName,String key) throws IOException,
            ClassNotFoundException {
        try {
            // 先从取出字符串
            // 然后在使用base64进行解码
            // 装载入InputStream中
            String wordBase64 = getString(context,fileName,key);
            // A missing key or empty string returns null before any decoding.
            if(TextUtils.isEmpty(wordBase64)){
                return null;
            }
            // 将base64格式字符串还原成byte数组
            byte[] objBytes = Base64.decode(wordBase64.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(objBytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // 将byte数组转换成对象
            Object object = ois.readObject();
            bais.close();
            ois.close();
            return object;
        } catch (Exception e) {
            return null;
        }
    }
}

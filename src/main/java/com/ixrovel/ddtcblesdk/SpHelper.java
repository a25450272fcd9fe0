/*
 * Stores strings and Java-serialized objects in one SharedPreferences file named by prefName,
 * shared by callers through getInstance. putObject serializes with ObjectOutputStream, encodes the
 * bytes as an uppercase hex string with bytesToHex and stores that string. getObject reverses this
 * with hexToBytes and ObjectInputStream. Every write uses commit, so it finishes before the method
 * returns, and IO and class-lookup failures are logged as warnings through BleLogger instead of
 * being thrown.
 */
package com.ixrovel.ddtcblesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 存取SharePreference数据
 */

public class SpHelper {

    private static SpHelper instance;
    /**
     * Changing this with setPrefName sends every later call to a different file; data already
     * stored stays in the old one.
     */
    private String prefName = "com.ixrovel.utilsdk";

    public static SpHelper getInstance(){
        if(instance == null){
            instance = new SpHelper();
        }
        return instance;
    }

    /**
     * Protected; getInstance creates the shared instance lazily on first use.
     */
    protected SpHelper(){
    }

    public void setPrefName(String prefName){
        this.prefName = prefName;
    }

    public void putString(Context context, String key, String value) {
        // 获取SharedPreferences对象
        Context ctx = context;
        SharedPreferences sp = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // 存入数据
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString2(Context context, String key){
        // Returns an empty string for an absent key, so an absent key and a stored empty value
        // look the same.
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // 读取数据
        return sp.getString(key, "");
    }

    public void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(key);
        edit.commit();
    }

    public void putObject(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(prefName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(object);
            String objString = bytesToHex(bo.toByteArray());
            editor.putString(key, objString);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            BleLogger.getInstance().warn("mtx", "保存obj失败");
            // On failure the key is overwritten with an empty string, which getObject treats as no
            // object.
            editor.putString(key, "");
            editor.commit();
        }
    }

    /**
     * Masks each byte to 0..255 and writes two uppercase hex digits, padding with 0: byte -1 gives
     * 255, then "ff", then "FF"; byte 10 gives "a", then "0A". Null input gives null and an empty
     * array gives an empty string.
     */
    public String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        if (bytes.length == 0) {
            return "";
        }

        StringBuffer str = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i] & 0xFF;
            String tempStr = Integer.toHexString(value);
            if (tempStr.length() < 2) {
                str.append(0);
            }
            str.append(tempStr.toUpperCase());
        }
        return str.toString();
    }

    public Object getObject(Context context, String key){
        try {
            SharedPreferences sp = context.getSharedPreferences(prefName,Context.MODE_PRIVATE);
            // A missing key skips decoding and falls through to return null.
            if (sp.contains(key)) {
                String objString = sp.getString(key, "");

                if (TextUtils.isEmpty(objString))
                    return null;

                byte[] objBytes = hexToBytes(objString);
                ByteArrayInputStream bi = new ByteArrayInputStream(objBytes);
                ObjectInputStream oi = new ObjectInputStream(bi);
                return oi.readObject();
            }
        } catch (StreamCorruptedException e){
            BleLogger.getInstance().warn(this.getClass().toString(), e.toString());
        } catch (IOException e){
            BleLogger.getInstance().warn(this.getClass().toString(), e.toString());
        } catch (ClassNotFoundException e){
            BleLogger.getInstance().warn(this.getClass().toString(), e.toString());
        }

        return null;
    }

    /**
     * Uppercases and trims, rejects odd lengths, then builds each byte from a pair as first digit
     * times 16 plus second; digits subtract 48 and A to F subtract 55, so 'A' (65) becomes 10.
     * Example: "1f" becomes "1F", then 1 * 16 + 15 = 31. Any other character returns null.
     */
    public static byte[] hexToBytes(String hexChars) {
        int index;
        byte[] bs;
        hexChars = hexChars.toUpperCase().trim();
        if (hexChars.length() % 2 != 0)
            return null;
        bs = new byte[hexChars.length() / 2];

        for (int i = 0; i < hexChars.length(); i++) {
            if ((int) hexChars.charAt(i) >= '0' && (int) hexChars.charAt(i) <= '9')
                index = (int) hexChars.charAt(i) - 48;
            else if ((int) hexChars.charAt(i) >= 'A' && (int) hexChars.charAt(i) <= 'F')
                index = (int) hexChars.charAt(i) - 55;
            else
                return null;
            index *= 16;
            // Each pass consumes a pair; after this step i is odd, so i / 2 is the byte index: i =
            // 1 gives 0, i = 3 gives 1.
            i++;
            if ((int) hexChars.charAt(i) >= '0' && (int) hexChars.charAt(i) <= '9')
                index += (int) hexChars.charAt(i) - 48;
            else if ((int) hexChars.charAt(i) >= 'A' && (int) hexChars.charAt(i) <= 'F')
                index += (int) hexChars.charAt(i) - 55;
            else
                return null;
            bs[i / 2] = (byte) index;
        }
        return bs;
    }
}

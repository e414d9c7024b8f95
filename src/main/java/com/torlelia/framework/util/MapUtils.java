package com.torlelia.framework.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** * Builder */
public class MapUtils {
	/**
	 * 快速生成对象
	 * @return
	 */
	public static MapUtils create(){
		return new MapUtils();
	}
	
	/**
	 * 合并数组
	 * 如果replace数组中元素的key已在body中存在，
	 * 则覆盖掉body对应的value
	 * 注意：body数组会被replace数组覆盖
	 * @param body Map<String,String>
	 * @param replace Map<String,String>
	 * @return body Map<String,String>
	 */
	public static Map<String,String> merge(
			Map<String,String> body,
			Map<String,String> replace){
		if (replace != null && body != null) {
			body.putAll(replace);
		}
		// body is changed in place and returned. With a null replace it comes back unchanged, and
		// a null body returns null.
		return body;
	}
	private Map<String,String> mHashMap = new HashMap<String,String>();
	private Map<String,String> mHeadersMap = new HashMap<String,String>();
	private List<String> mList = new ArrayList<String>();
	
	protected MapUtils(){
	}
	
	/**
	 * put a value to the map
	 * @param key String
	 * @param value String
	 * @return MapUtils
	 */
	public MapUtils put(String key, String value) {
		// The first put adds "_timestamp", so every signed body carries it. Later puts keep that
		// first value.
		if (!mHashMap.containsKey("_timestamp")) {
			long timestamp = System.currentTimeMillis();
			mHashMap.put("_timestamp", timestamp + "");
			mList.add("_timestamp");
		}
		// A key joins the sign list only when key and value are both non-empty, and only once. A
		// repeated key is signed once, with its latest value.
		if (addCanNullValue(mHashMap, key, value) && !mList.contains(key)){
			mList.add(key);
		}
		return this;
	}
	
	/**
	 * put a values to the map
	 * @param map Map<String,String>
	 * @return MapUtils
	 */
	public MapUtils put(Map<String,String> map) {
		// Entries with null or empty values are dropped by put(key, value).
		for (String key: map.keySet()) {
			this.put(key, map.get(key));
		}
		return this;
	}
	
	/**
	 * remove value from the map
	 * @param key String
	 * @return MapUtils
	 */
	public MapUtils remove(String key) {
		mHashMap.remove(key);
		mList.remove(key);
		return this;
	}
	
	/**
	 * put key __security with value to map
	 * @param value String
	 * @return MapUtils
	 */
	public MapUtils putSecret(String value){
		return this.put("__security", value);
	}
	
	public MapUtils putHeader(String key, String value){
		this.addCanNullValue(mHeadersMap, key, value);
		return this;
	}

	/**
	 * get body map
	 * @return Map<String,String>
	 */
	public Map<String,String> buildBody(){
		return mHashMap;
	}
	
	/**
	 * get header map with the Sign value
	 * @return Map<String,String>
	 */
	public Map<String,String> buildHeader(){
		// With nothing put yet, a timestamp is added so the sign string never holds only the
		// constant.
		if (mList.size() == 0) {
			long timestamp = System.currentTimeMillis();
			mHashMap.put("_timestamp", timestamp + "");
			mList.add("_timestamp");
		}
		if (mList.size() > 0) {
			// Keys are sorted so the signature does not depend on put order. For example, keys
			// b=3, a=2 and _timestamp=1 give "_timestamp=1&a=2&b=3", and then the constant is
			// appended.
			Collections.sort(mList);
			String signStr = "";
			String lastKey = mList.get(mList.size()-1);
			for(String key: mList){
				signStr += key;
				signStr += "=";
				signStr += mHashMap.get(key);
				// Keys in mList are unique, so only the last key matches lastKey and gets no
				// trailing "&".
				if (!lastKey.equals(key)) {
					signStr += "&";
				}
			}
			signStr += "SIGN_SECRET_PLACEHOLDER";
			mHeadersMap.put("Sign", Md5Utils.md5(signStr));
		}
		return mHeadersMap;
	}
	
	public MapUtils putDevicesInfo(Context mContext) {
		String deviceUUID = DeviceUtils.getDeviceId(mContext);
		String deviceSupplier = Build.BOARD;  
		String deviceBrand = Build.BRAND;  
		String deviceModel = Build.MODEL;
		String deviceSn = "";
		try {
			// SERIAL is read by reflection. On failure it stays empty, and put then drops it.
			Field field = Build.class.getField("SERIAL");
			deviceSn = field.get(null).toString();
		} catch (Exception e) {
			deviceSn = "";
			e.printStackTrace();
		}
		String IMEI = "";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE); 
			IMEI = mTelephonyMgr.getDeviceId();
		} catch (Exception e) {
			IMEI = "";
			e.printStackTrace();
		}
		String androidId = "";
		try {
			androidId = Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			androidId = "";
			e.printStackTrace();
		}
		put("deviceUuid", replaceString(deviceUUID));
		put("deviceSupplier", replaceString(deviceSupplier));
		put("deviceBrand", replaceString(deviceBrand));
		put("deviceModel", replaceString(deviceModel));
		put("deviceSn", replaceString(deviceSn));
		put("imei", replaceString(IMEI));			
		put("deviceId", replaceString(androidId));
		return this;
	}
	/**
	 * 将字符串中所有空格移去，失败时返回 "unknown"
	 * @param str String
	 * @return String
	 */
	public static String replaceString(String str){
		try {
			// A null str throws here and yields "unknown". Only plain spaces are removed.
			return str.replaceAll(" ", "");
		} catch (Exception e) {
			return "unknown";
		}
	}
	/**
	 * add map value
	 * @param ret Map [ref]
	 * @param key String
	 * @param value String
	 * @return true if have value|false
	 */
	private boolean addCanNullValue(Map<String,String> ret, String key, String value){
		// A null or empty key or value is not stored, and false is returned.
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			ret.put(key, value);
			return true;
		}
		return false;
	}

}

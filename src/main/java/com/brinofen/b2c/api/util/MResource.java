/*
 * Looks up an Android resource ID by type and field name through reflection on the app's generated
 * R class. It first scans R's nested classes and, if that yields 0, loads the nested class by name
 * instead. It returns 0 when both attempts fail.
 */
package com.brinofen.b2c.api.util;

import android.content.Context;
import android.util.Log;

public class MResource {
	
	private static final String TAG = "MResource";
	
	/**
	 * 通过反射根据字段名获取R.java对象的变量值
	 * @param mContext
	 * @param resourceType 		R对象的内部类的类名
	 * @param resourceFieldName R对象的变量名
	 * @return R对象的变量值
	 */
	@SuppressWarnings({"rawtypes","unchecked"})
	public static int getIdByName(Context mContext, String resourceType, String resourceFieldName) {
		int rid = 0;
		String packageName = mContext.getPackageName();
		
		Log.d(TAG, "get packageName :"+packageName);
		
		Log.d(TAG, "className :"+resourceType);
		
		try {
			// 获取R对象的内部类类名
			Class clazz = null;
			Class[] classes = Class.forName(packageName + ".R").getClasses();

			Log.d(TAG, "calsse size:"+classes.length);
			
			for(int i = 0; i< classes.length;i++){
				
				
				Log.d(TAG, " Class Name: "+classes[i].getName());
				
				// A nested name such as "pkg.R$drawable" splits on "$" to give "drawable", which
				// is compared with resourceType.
				if(classes[i].getName().split("\\$")[1].equals(resourceType)){
					clazz = classes[i];
					break;
				}
			}
			
			if (clazz != null) {
				// The field is static, so the argument passed to getInt is ignored.
				rid = clazz.getField(resourceFieldName).getInt(clazz);
			}
		} catch (Exception e) {
			Log.e(TAG, "反射获取ID 异常 :"+e.getMessage());
		}
		
		// This fallback runs whenever the scan found nothing or threw, and goes straight to the
		// class named "R$" plus the type.
		if (rid == 0) {
			try {
				Class clazz = null;
				clazz = Class.forName(packageName + ".R$" + resourceType);
				if (clazz != null) {
					rid = clazz.getField(resourceFieldName).getInt(clazz);
				}
			} catch (Exception e) {
				Log.e(TAG, "反射获取ID 异常 :"+e.getMessage());
			}
		}
		return rid;
	}

}

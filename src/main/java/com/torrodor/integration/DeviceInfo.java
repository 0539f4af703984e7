/*
 * Exposes build properties of the running device as static strings. It also assembles labelled
 * text for the brand, the model, the manufacturer and the OpenGL ES version that the device
 * configuration reports.
 */
package com.torrodor.integration;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;

/**
 * 取得設備資訊
 */
public final class DeviceInfo {

	/**
	 * Each constant is read once from android.os.Build when the class is first loaded.
	 */
	public final static String board = Build.BOARD;
	public final static String brand = Build.BRAND;
	public final static String cpuAbi = Build.CPU_ABI;
	public final static String device = Build.DEVICE;
	public final static String display = Build.DISPLAY;
	public final static String fingerprint = Build.FINGERPRINT;
	public final static String host = Build.HOST;
	public final static String buildId = Build.ID;
	public final static String manufacturer = Build.MANUFACTURER;
	public final static String model = Build.MODEL;
	public final static String product = Build.PRODUCT;
	public final static String tags = Build.TAGS;
	public final static String type = Build.TYPE;
	public final static String user = Build.USER;

	// 確認設備功能
	public static void printDeviceInfo(Activity act) {
		StringBuilder brand_str = new StringBuilder().append("品牌名稱(brand):");
		brand_str.append(DeviceInfo.brand);
		StringBuilder model_str = new StringBuilder().append("型號(model):");
		model_str.append(DeviceInfo.model);
		StringBuilder manufacturer_str = new StringBuilder().append("製造商(manufacturer):");
		manufacturer_str.append(DeviceInfo.manufacturer);
		ActivityManager am = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
		// reqGlEsVersion packs the major version into the upper 16 bits and the minor into the
		// lower 16. Its hexadecimal form therefore reads as the version: 0x30002 stands for 3.2.
		ConfigurationInfo ci = am.getDeviceConfigurationInfo();
		StringBuilder glEs = new StringBuilder().append("open gl es :");
		glEs.append(ci.reqGlEsVersion);
		Integer.toHexString(ci.reqGlEsVersion);
	}
}

/*
 * Three strings with no parsing: versionCode is kept as text, so comparing it with a numeric
 * installed version needs a conversion by the caller.
 */
package com.nj.imeetu.bean;

/**
 * The newest app version the server offers.
 */
public class AppVersionInfoBean extends BaseBean{

	private String versionCode;
	private String versionDesc;
	private String apkUrl;
	public String getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	public String getVersionDesc() {
		return versionDesc;
	}
	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}
	public String getApkUrl() {
		return apkUrl;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
}

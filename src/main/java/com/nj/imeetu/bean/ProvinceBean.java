/*
 * Pairs a numeric province id with its display name; both are plain fields with no checks, and the
 * id is 0 until set.
 */
package com.nj.imeetu.bean;

/**
 * A province of the region tables.
 */
public class ProvinceBean extends BaseBean{

	private int provinceId;
	private String provinceName;
	public int getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}

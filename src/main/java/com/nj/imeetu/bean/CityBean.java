package com.nj.imeetu.bean;

/**
 * A city of the region tables, with the province it belongs to.
 */
public class CityBean extends BaseBean{

	private int cityId;
	private String cityName;
	private int provinceId;
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public int getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}
}

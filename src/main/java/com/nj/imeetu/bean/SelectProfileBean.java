package com.nj.imeetu.bean;

/**
 * One choice of a profile selection list: its label, its code and whether it is ticked.
 */
public class SelectProfileBean extends BaseBean{

	private String name;
	private int code;
	private boolean selected;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

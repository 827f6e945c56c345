package com.nj.imeetu.bean;

/**
 * Reply of a photo upload: the id of the new image.
 */
public class AddOrDeletePhotoResultBean extends BaseBean{

	private String imageId;
	public String getImageId() {
		return imageId;
	}
	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
}

/*
 * Plain holder for one image: its id, thumbnail and full paths, and selection flag.
 */
package com.hz.eer.album;

/**
 * 图片信息类
 */
public class ImageItem {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}

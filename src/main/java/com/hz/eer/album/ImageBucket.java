/*
 * Plain holder for one image folder: its name, image count, images and checked flag.
 */
package com.hz.eer.album;

import java.util.List;

/**
 * 图片文件夹信息
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
	public boolean isChecked;
}

/*
 * Serializable canteen record that holds an id and a name in public fields, with no accessors.
 */
package com.hz.eer.bean;

import java.io.Serializable;

/**
 * 食堂
 *
 */
public class Canteen implements Serializable{

	private static final long serialVersionUID = -744977233383254715L;
	
	public Long canteenId;
	public String canteenName;
}

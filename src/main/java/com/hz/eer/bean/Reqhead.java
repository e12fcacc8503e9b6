/*
 * Request header holding a command number and an optional menu type.
 */
package com.hz.eer.bean;

public class Reqhead{

	public Reqhead(int menuType,int cmd){
		this.cmd = cmd;
		this.menuType = menuType;
	}
	/**
	 * The one-argument form leaves menuType at its int default of 0.
	 */
	public Reqhead(int cmd){
		this.cmd = cmd;
	}

	private int menuType;
	private int cmd;
	public int getMenuType() {
		return menuType;
	}
	public void setMenuType(int menuType) {
		this.menuType = menuType;
	}
	public int getCmd() {
		return cmd;
	}
	public void setCmd(int cmd) {
		this.cmd = cmd;
	}
	
}

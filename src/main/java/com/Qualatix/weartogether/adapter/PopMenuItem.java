/*
 * Holds one popup-menu entry: an icon resource ID, which defaults to -1, and its text.
 */
package com.Qualatix.weartogether.adapter;

/**
 * 功能：显示在弹出菜单列表中的item项目    
 */
public class PopMenuItem{
	public int icon = -1;		// 项目图标的Resource ID
	public String text=""; 		// 显示的文本  
	
	public PopMenuItem(){
	}
	
	public PopMenuItem(int icon, String text){
		this.icon = icon;		
		this.text = text;
	}
}

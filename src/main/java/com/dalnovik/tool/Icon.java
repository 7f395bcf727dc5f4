/*
 * Maps a menu icon name to the pair of drawable ids for a selected and an unselected bottom
 * button, by a linear search of a fixed table.
 */
package com.dalnovik.tool;

import com.dalnovik.R;

/**
 * 菜单图标名与底部按钮图片的对应
 */
public class Icon {

	private static final Object[][] icons = {
			{ "icon01", R.drawable.icon01_selected, R.drawable.icon01_unselect },
			{ "icon02", R.drawable.icon02_selected, R.drawable.icon02_unselect },
			{ "icon03", R.drawable.icon03_selected, R.drawable.icon03_unselect },
			{ "icon04", R.drawable.icon04_selected, R.drawable.icon04_unselect } };

	/** 返回{选中图标, 未选中图标}，未知的图标名返回null */
	public static Integer[] getIcons(String name) {
		for (int i = 0; i < icons.length; i++) {
			// equals is called on the table's name, so a null name matches nothing and the method
			// returns null.
			if (icons[i][0].equals(name)) {
				return new Integer[] { (Integer) icons[i][1], (Integer) icons[i][2] };
			}
		}
		return null;
	}
}

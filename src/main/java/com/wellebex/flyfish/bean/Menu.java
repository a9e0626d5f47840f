/*
 * Pairs an int icon resource id with a String text value for one menu entry. Both are set in the
 * constructor and can be replaced through the setters.
 */
package com.wellebex.flyfish.bean;

public class Menu {

	private int iconResId;
	private String textResId;

	public Menu(int iconResId, String textResId) {
		super();
		this.iconResId = iconResId;
		this.textResId = textResId;
	}

	public int getIconResId() {
		return iconResId;
	}

	public String getTextResId() {
		return textResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public void setTextResId(String textResId) {
		this.textResId = textResId;
	}

}

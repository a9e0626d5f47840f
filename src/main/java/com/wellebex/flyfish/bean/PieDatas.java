/*
 * Holds one pie-chart slice: a color resource id, a label and a percent, all stored as given with
 * no range check on percent.
 */
package com.wellebex.flyfish.bean;

/**
 * 饼图数据
 */
public class PieDatas {

	private int colorResId;
	private String laber;
	private double percent;

	public int getColorResId() {
		return colorResId;
	}

	public String getLaber() {
		return laber;
	}

	public double getPercent() {
		return percent;
	}

	public void setColorResId(int colorResId) {
		this.colorResId = colorResId;
	}

	public void setLaber(String laber) {
		this.laber = laber;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

}

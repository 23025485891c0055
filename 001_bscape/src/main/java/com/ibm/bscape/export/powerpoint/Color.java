package com.ibm.bscape.export.powerpoint;

/**
 * An RGB color of a styled text range. Each channel is 0 to 255.
 */
public class Color {

	private int red;
	private int green;
	private int blue;

	public Color(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public int getRed() {
		return red;
	}

	public int getGreen() {
		return green;
	}

	public int getBlue() {
		return blue;
	}
}

/*
 * Data record for one game; ImageAdapter loads its thumb string as a grid image.
 */
package com.welrelor;

public class Game {
	public String thumb;
	public String url;
}

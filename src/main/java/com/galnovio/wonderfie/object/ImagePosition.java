/*
 * Plain mutable holder for an image's width, height and top-left offset; fields are set directly
 * and nothing checks them.
 */
package com.galnovio.wonderfie.object;

/**
 * Size and place of one image of a template, in template pixels.
 */
public class ImagePosition {

	public int width;
	public int height;
	public int left;
	public int top;

	public ImagePosition() {
	}
}

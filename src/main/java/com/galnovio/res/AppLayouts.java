/*
 * Aliases for R.layout entries; SCENE_ITEM and the camel-case names map to their underscored
 * layout file names.
 */
package com.galnovio.res;

/** The layouts of R.layout that the code names; file-based names are the lower-case file names aapt accepts. */
public final class AppLayouts {
	public static final int SCENE_ITEM = R.layout.scene_item;
	public static final int templateList = R.layout.template_list;
	public static final int templateShop = R.layout.template_shop;
}

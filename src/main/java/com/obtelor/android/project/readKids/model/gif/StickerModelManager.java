/*
 * Holds one sticker pack: its directory name, pressed and normal icon names, and its sticker
 * items. Gson writes it in GsonCreate and reads it back from package.json in StickersManager, with
 * JSON keys matching these field names. items is not set by the constructor, so it is null until
 * setItems or Gson fills it.
 */
package com.obtelor.android.project.readKids.model.gif;

import java.util.List;

public class StickerModelManager {
	public List<StickerModel> items;
	private String directory;
	private String iconPressed;
	private String icon;
	
	public StickerModelManager(String directory, String iconPressed, String icon) {
		super();
		
		this.directory = directory;
		this.iconPressed = iconPressed;
		this.icon = icon;
	}
	public List<StickerModel> getItems() {
		return items;
	}
	public void setItems(List<StickerModel> items) {
		this.items = items;
	}
	public String getDirectory() {
		return directory;
	}
	public void setDirectory(String directory) {
		this.directory = directory;
	}
	public String getIconPressed() {
		return iconPressed;
	}
	public void setIconPressed(String iconPressed) {
		this.iconPressed = iconPressed;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
}

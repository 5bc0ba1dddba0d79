/*
 * Builds a sticker pack's package.json: in the directory dirName under assertDir, each file whose
 * name does not start with "thumb_" becomes a StickerModel paired with a "thumb_"-prefixed
 * thumbnail name and the given size. The list is wrapped in a StickerModelManager with the pack's
 * icons, turned into JSON with Gson, and written into the same directory. Nothing happens if the
 * directory is missing.
 */
package com.obtelor.android.project.readKids.model.gif;

import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class GsonCreate {

	public static void create(String assertDir,String dirName, int thumbWidth, int thumbHeight, String iconPressed, String icon){
		File stickerDir=new File(assertDir, dirName);
		if(stickerDir.exists()){
			
			//根据目录名、按下图标、普通图标创建StickerModelManager对象
			StickerModelManager gifs = new StickerModelManager(dirName, iconPressed, icon);
			
			//根据一个表情目录里的所有表情文件创建各自的StickerModel对象
			List<StickerModel> stickerGifs = new ArrayList<>();
			// listFiles gives no defined order, so the item order in the JSON follows the file
			// system.
			File[] stickers = stickerDir.listFiles();
			//将各自的StickerModel对象加入到列表里，跳过缩略图
			for (File f:stickers) {
				
				// Example: "smile.gif" gets the thumbnail name "thumb_smile.gif", and
				// "thumb_smile.gif" itself is skipped.
				if(!f.getName().startsWith("thumb_")){
					StickerModel gifModel = new StickerModel(f.getName(), "thumb_" + f.getName(), thumbWidth, thumbHeight);
					stickerGifs.add(gifModel);
				}
			}
			gifs.setItems(stickerGifs);
			
			
			//将StickerModelManager转成json串，并保存为文件
			Gson gson = new Gson();
			String gsonStr = gson.toJson(gifs);
			saveToFile(assertDir, dirName, gsonStr);
			System.out.println(dirName + "*************  \ufffd\ufffd\u0273\u0279\ufffd ***********");
			
		}
	}
	
	/**
	 * Overwrites package.json in that pack directory. getBytes uses the platform's default
	 * charset, and errors are only printed, never thrown.
	 */
	public static void saveToFile(String assertDir,String stickersName,String json){
		BufferedOutputStream out=null;
		try {
			File file=new File(new File(assertDir, stickersName), "package.json");
			out = new BufferedOutputStream(new FileOutputStream(file));
			out.write(json.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			try {
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

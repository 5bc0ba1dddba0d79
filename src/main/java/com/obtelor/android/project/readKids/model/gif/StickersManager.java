/*
 * A lazily built single instance loads the sticker setup from the app's assets once:
 * stickers/stickers.json lists the pack directories, and each directory's package.json is parsed
 * into a StickerModelManager and stored under the trimmed directory name. getStickerModel then
 * resolves a "pack/file" path against that map. Read or parse errors are printed and the failing
 * file is skipped, so the map holds whatever did load.
 */
package com.obtelor.android.project.readKids.model.gif;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StickersManager {

	public static final String ASSERT_STICKERS_ROOT = "stickers/";
	public static final String ASSERT_FILE_PROTOCOL = "stickers/";
	public static final String ASSERT_NO_STICKER = "stickers/notfound.gif";
	
	private static StickersManager instance=null;
	
	private AssetManager assetManager=null;
	private Map<String, StickerModelManager> stickersMap=null;
	private StickersAllManager stickersAllManager;
	
	private StickersManager(Context context){
		assetManager=context.getAssets();
		
		//表情包目录名 -> 表情包配置
		stickersMap=new HashMap<String, StickerModelManager>();
		
		try{
			if(stickersAllManager==null){
				// The whole file is read, however long, and the stream is closed after it.
				try (InputStream input=assetManager.open(ASSERT_STICKERS_ROOT+"stickers.json")) {
					Gson gson=new Gson();
					stickersAllManager=gson.fromJson(new InputStreamReader(input, "UTF-8"), StickersAllManager.class);
				}
			}
		}catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(stickersAllManager!=null){
			for(int i=0;i<stickersAllManager.getStickers().length;i++){
				String stickerDir=stickersAllManager.getStickers()[i];
				
				try {
					// An entry repeated verbatim in stickers.json is parsed only once.
					if(stickersMap.get(stickerDir)==null){
						StickerModelManager stickerModelManager;
						try (InputStream packageInput=assetManager.open(ASSERT_STICKERS_ROOT+stickerDir+"/package.json")) {
							Gson gson=new Gson();
							stickerModelManager=gson.fromJson(new InputStreamReader(packageInput, "UTF-8"), StickerModelManager.class);
						}
						// Gson returns null for an empty file, so an empty package.json adds no
						// entry.
						if(stickerModelManager!=null){
							stickersMap.put(stickerDir.trim(), stickerModelManager);
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	public AssetManager getAssetManager() {
		return assetManager;
	}

	/**
	 * The context is used only on the first call; later calls ignore it.
	 */
	public static StickersManager getInstance(Context context){
		if(instance==null){
			synchronized (StickersManager.class) {
				if(instance==null){
					instance=new StickersManager(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * 获取所有配置表情
	 * */
	public StickersAllManager getStickersAllManager() {
		return stickersAllManager;
	}

	/**
	 * 根据表情包名称，获取表情包配置
	 * */
	public StickerModelManager getStickerModelManager(String stickerDirName){
		return stickersMap.get(stickerDirName);
	}
	
	/**
	 * 获取表情资源图片
	 * */
	public StickerModel getStickerModel(String relativePath){
		// Only the first two "/" segments are used. Example: "classic/smile.gif" looks up pack
		// "classic", then the item whose trimmed file name is "smile.gif"; it returns null if the
		// pack is unknown or no item matches.
		if(relativePath==null){
			throw new IllegalArgumentException("stickerModel is null!!"+relativePath);
		}
		
		StickerModel stickerModelReturn=null;
		String[] path=relativePath.split("/");
		StickerModelManager stickerModelManager=getStickerModelManager(path[0].trim());
		if(stickerModelManager!=null){
			List<StickerModel> stickerTypes=stickerModelManager.getItems();
			Iterator<StickerModel> iterator=stickerTypes.iterator();
			while(iterator.hasNext()){
				StickerModel stickerModel=iterator.next();
				if(path[1].trim().equals(stickerModel.getFileName().trim())){
					stickerModelReturn=stickerModel;
					break;
				}
			}
		}
		return stickerModelReturn;
	}
}

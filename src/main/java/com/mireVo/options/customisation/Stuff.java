package com.mireVo.options.customisation;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Base for shop items. Fields are public and set directly by subclasses.
 */
public class Stuff {
	public int id;
	public int cost;
	public boolean isOwn; // куплен ли скин
	public String name;
	public String description; 
	public int time;	// дней до истечения срока действия
	public String picFile = "default"; 		// для скинов путь к гифке в assets, для vip имя drawable с лого

	public Stuff(){	}
	
	public Stuff(int id, String name, String descr, int cost, int timeInDays, boolean isOwn, String picFile){
		this.id = id;
		this.name = name;
		this.description = descr;
		this.cost = cost;
		this.time = timeInDays;
		this.isOwn = isOwn;
		this.picFile = picFile;
		
	}
	
	/**
	 * Returns null when the picture cannot be loaded. An id below 100 means picFile is a GIF path
	 * in assets.
	 */
	public Drawable getPic (Activity activity){
		Drawable pic = null;
		if (this.id<100) {
			try {
			    pic = new GifDrawable(activity.getAssets(), this.picFile);
			} catch (IOException e) {
			    e.printStackTrace();
			}

			
		} else {
			try { // для id >= 100 picFile - имя ресурса drawable
				pic = activity.getResources().getDrawable(activity.getResources().getIdentifier(this.picFile, "drawable", activity.getPackageName()));
			} catch (Exception e){
				e.printStackTrace();
			}	
		}
		return pic;
	}
}

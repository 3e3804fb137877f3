/*
 * Describes a dice skin: six face textures by asset path, plus a map from each Side to a drawable
 * id for its face picture. A shared defaultSkin is built once in the static block. Other skins are
 * built from JSON: asset paths are derived from the name, and drawables are found by matching
 * R.drawable field names against skin_<name>_<side>.
 */
package com.mireVo.options.customisation;

import android.content.Context;

import com.mireVo.R;
import com.mireVo.Side;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinDice extends Stuff{

	private final static String TAG = "SkinDice: "; 
	public Map<Side, Integer> imgSideMap = new HashMap<Side, Integer>(); // соответствующие Side тексутры
	/**
	 * Asset paths of the six face textures, index 0 to 5.
	 */
	public List<String> skinsSource = new ArrayList<String>();

	/**
	 * Filled once by the static block below: owned, free, with id 0 and the default asset paths.
	 */
	public static SkinDice defaultSkin = new SkinDice();
	
	static {
		defaultSkin.name = "default";
		defaultSkin.description = "Default";
		defaultSkin.isOwn = true;
		defaultSkin.id = 0;
		defaultSkin.cost = 0;
		defaultSkin.picFile = "data/skins/default/demo.gif";
		defaultSkin.imgSideMap.put(Side.ONE, R.drawable.skin_default_one);
		defaultSkin.imgSideMap.put(Side.TWO, R.drawable.skin_default_two);
		defaultSkin.imgSideMap.put(Side.THREE, R.drawable.skin_default_three);
		defaultSkin.imgSideMap.put(Side.FOUR, R.drawable.skin_default_four);
		defaultSkin.imgSideMap.put(Side.FIVE, R.drawable.skin_default_five);
		defaultSkin.imgSideMap.put(Side.SIX, R.drawable.skin_default_six);
		defaultSkin.skinsSource.add("data/skins/default/dice_texture_0.png");
		defaultSkin.skinsSource.add("data/skins/default/dice_texture_1.png");
		defaultSkin.skinsSource.add("data/skins/default/dice_texture_2.png");
		defaultSkin.skinsSource.add("data/skins/default/dice_texture_3.png");
		defaultSkin.skinsSource.add("data/skins/default/dice_texture_4.png");
		defaultSkin.skinsSource.add("data/skins/default/dice_texture_5.png");
	}
	/**
	 * Used by the static defaultSkin and by the JSON constructor, so the field initializers run
	 * before either fills the fields.
	 */
	private SkinDice(){}
	
	public SkinDice(Context context, JSONObject jskin) throws JSONException{
		this();
		// A missing id, name, description or cost makes getInt or getString throw JSONException,
		// which passes to the caller.
		this.id = jskin.getInt("id");
		this.name = jskin.getString("name");
		this.description = jskin.getString("description");
		this.cost = jskin.getInt("cost");
		// Drawable names replace spaces with underscores, but asset paths keep the raw name. A
		// name "a b" looks for skin_a_b_ drawables under the folder data/skins/a b/.
		String nameNoSpaces = this.name.replace(" ", "_");
		Field[] fields = R.drawable.class.getFields();
		skinsSource.clear();
		for (int i = 0; i < 6; i++) {
			skinsSource.add("data/skins/" + this.name + "/dice_texture_"+i+".png");
			try {
				for (Side s : Side.values()) 
					for( Field f : fields )
						if ( f.getName().contains( "skin_" + nameNoSpaces + "_" + s.nameString() ) ) {
							imgSideMap.put(s,  context.getResources().getIdentifier(f.getName(), "drawable", context.getPackageName()));
							break;
						}
				
			} catch (Exception e) {
				System.err.println("косяк в создании скина. Посмотри все ли правильно здесь. Имя файла и есть ли сами ресурсы");
				e.printStackTrace();
			}
		} 
		// Skins from JSON start unowned, and their preview GIF sits in the skin's asset folder.
		this.isOwn = false;
		this.picFile = "data/skins/" + this.name + "/demo.gif";
	}
	
	
}

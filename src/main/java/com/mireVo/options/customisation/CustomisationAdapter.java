/*
 * Feeds a list of shop items shown in rows of up to three. splitOnRows sorts each Stuff into VIP
 * rows and SkinDice rows, getCount and getItem put all VIP rows before all skin rows, and getView
 * fills a row layout's slots by id suffix. Picking a skin stores it on the player, rebuilds the
 * rows from the shared Instance item list through updateResults, and closes the settings screen.
 * VIP slots only show a short toast. The row lists are rebuilt in place, and only splitOnRows
 * fills them.
 */
package com.mireVo.options.customisation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.mireVo.Instance;
import com.mireVo.R;
import com.mireVo.activity.MainActivity;
import com.mireVo.util.MyClick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CustomisationAdapter extends BaseAdapter {
	private static String TAG = "Customisation Adapter: ";
	private MainActivity activity;
	private LayoutInflater layoutInflater;
	/**
	 * Skin rows of ITEM_IN_ROW items each, plus a shorter last row when the count is not a
	 * multiple of it. An empty row is never stored.
	 */
	private List<List<SkinDice>> rowsSkin;
	/**
	 * VIP rows, split the same way; in the list they come before every skin row.
	 */
	private List<List<VIP>> rowsVip;
	
	/**
	 * Slot count per row, used by splitOnRows and getView; the row layout must have at least this
	 * many slots.
	 */
	private static int ITEM_IN_ROW = 3;
	
	
	
	public CustomisationAdapter(MainActivity act, List<Stuff> results) {
		this.activity = act;
		layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rowsSkin = new ArrayList<List<SkinDice>>();
		this.rowsVip = new ArrayList<List<VIP>>();
		splitOnRows(results);
	}
	
	
	public int getCount() {
		// Counts rows, not items: 4 skins and 2 VIPs give 2 skin rows plus 1 VIP row, so 3.
		return rowsSkin.size()+rowsVip.size();
	}
	
	public List<? extends Stuff> getItem(int position) {
		// Positions 0 up to the VIP row count minus 1 are VIP rows. With 1 VIP row, position 1
		// maps to skin row 0.
		if (position<rowsVip.size()) return rowsVip.get(position);
		return rowsSkin.get(position-rowsVip.size());
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if(v==null)
			v = layoutInflater.inflate(R.layout.customisation_row, parent, false);
		// The row's kind is read from its first item. That item exists because splitOnRows never
		// stores an empty row, and it never mixes kinds within a row.
		boolean isVip = (getItem(position).get(0) instanceof VIP);
		for (int i = 0; i < getItem(position).size(); i++) {
			// Slot views are looked up by the suffix i, so the row layout must define skin_i,
			// imgCustom_i, nameCustom_i and costCustom_i for every slot index below ITEM_IN_ROW.
			final int skinResID = activity.getResources().getIdentifier("skin_"+i, "id", activity.getPackageName());
			final int imgResID = activity.getResources().getIdentifier("imgCustom_"+i, "id", activity.getPackageName());
			final int nameResID = activity.getResources().getIdentifier("nameCustom_"+i, "id", activity.getPackageName());
			final int costResID = activity.getResources().getIdentifier("costCustom_"+i, "id", activity.getPackageName());
			View skinView = v.findViewById(skinResID);
			GifImageView imgView = (GifImageView)v.findViewById(imgResID);
			TextView nameView = (TextView)v.findViewById(nameResID);
			// A recycled row may have had this slot hidden as the tail of a short row.
			imgView.setVisibility(View.VISIBLE);
			nameView.setVisibility(View.VISIBLE);
			v.findViewById(costResID).setVisibility(View.VISIBLE);
			nameView.setText(getItem(position).get(i).description);
			
			final int id = getItem(position).get(i).id;
			if (isVip){
				try {
					// For VIP items, picFile names a drawable resource. If the lookup or setting
					// the image throws, the generic VIP icon is shown instead.
					imgView.setImageResource(activity.getResources().getIdentifier(getItem(position).get(i).picFile, "drawable", activity.getPackageName()));
				} catch (Exception e){
					e.printStackTrace();
					imgView.setImageResource(R.drawable.profile_vip_icon);
				}
				skinView.setOnClickListener(new MyClick() {
					
					@Override
					public void action() {
						Toast.makeText(activity, R.string.nemoney, Toast.LENGTH_SHORT).show();
						
					}
				});
			} else {
				try
				{
				    // Skin previews are GIFs loaded from assets by path. A failed load is only
				    // logged, leaving the image view as it was.
				    GifDrawable gifFromAssets = new GifDrawable(activity.getAssets(), getItem(position).get(i).picFile);
				    imgView.setImageDrawable(gifFromAssets);
				} catch (IOException e) {
				    e.printStackTrace();
				}
				skinView.setBackgroundResource(0);
				// Captured per slot so each listener keeps its own skin instead of reading the row
				// when clicked.
				final SkinDice choosenSkin = (SkinDice)getItem(position).get(i);
				skinView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Shows an ad, sets the player's skin, rebuilds the rows from the shared
						// Instance item list, then closes settings.
						Appodeal.show(Instance.getInstance().getMainActivity(), 128);
						Instance.getInstance().player.setMySkinDice(choosenSkin);
						updateResults(Instance.getInstance().stuffs );
						Instance.getInstance().getMainActivity().closeSett();
					}
				});
			}
		}
		// A short last row hides its unused trailing slots, counting down from the last slot, and
		// drops the click a recycled row left on them. A row of 1 hides slots 2 and 1.
		if (getItem(position).size()<ITEM_IN_ROW){
			for (int i = ITEM_IN_ROW - 1; i>getItem(position).size()-1; i--) {	
				int imgResID = activity.getResources().getIdentifier("imgCustom_"+i, "id", activity.getPackageName());
				int nameResID = activity.getResources().getIdentifier("nameCustom_"+i, "id", activity.getPackageName());
				int costResID = activity.getResources().getIdentifier("costCustom_"+i, "id", activity.getPackageName());
				int skinResID = activity.getResources().getIdentifier("skin_"+i, "id", activity.getPackageName());
				ImageView imgView = (ImageView)v.findViewById(imgResID);
				TextView nameView = (TextView)v.findViewById(nameResID);
				TextView costView = (TextView)v.findViewById(costResID);
				imgView.setVisibility(View.INVISIBLE);
				nameView.setVisibility(View.INVISIBLE);
				costView.setVisibility(View.INVISIBLE);
				v.findViewById(skinResID).setOnClickListener(null);
			}
		}
		return v;
	}

	/**
	 * Replaces all rows from the given list and has the list view redraw; it is called after a
	 * skin is picked.
	 */
	public void updateResults(List<Stuff> results) {
		splitOnRows(results);
		notifyDataSetChanged();
	}

	
	private void splitOnRows(List<Stuff> results) {
		// Both lists are cleared first so that a repeated call replaces the rows instead of
		// appending to them.
		this.rowsVip.clear();
		this.rowsSkin.clear();
		
		List<SkinDice> skins = new ArrayList<SkinDice>();
		List<VIP> vips = new ArrayList<VIP>();
		// Items that are neither SkinDice nor VIP are dropped, and input order is kept within each
		// kind.
		for (Stuff stuff : results){
			if (stuff instanceof SkinDice){
				skins.add((SkinDice) stuff);
			}
			if (stuff instanceof VIP){
				vips.add((VIP) stuff);
			}
		}
		
		// k walks through the skins across the full rows and the tail row. For example, 7 skins
		// give two rows of 3 (k from 0 to 5) and a tail row of 1 (k = 6).
		int k = 0;
		for (int i = 0; i < skins.size()/ITEM_IN_ROW; i++) {
			List<SkinDice> row = new ArrayList<SkinDice>();
			for (int j = 0; j < ITEM_IN_ROW; j++) {
				row.add(skins.get(k));
				k++;
			}
			this.rowsSkin.add(row);
		}		
		if (skins.size() % ITEM_IN_ROW > 0) {
			List<SkinDice> row = new ArrayList<SkinDice>();			
			for (int j = 0; j < skins.size() % ITEM_IN_ROW; j++) {
				row.add(skins.get(k));
				k++;
			}
			this.rowsSkin.add(row);
		 }
		// VIP rows use the same split with their own counter n.
		int n = 0;
		for (int i = 0; i < vips.size()/ITEM_IN_ROW; i++) {
			List<VIP> row = new ArrayList<VIP>();
			for (int j = 0; j < ITEM_IN_ROW; j++) {
				row.add(vips.get(n));
				n++;
			}
			this.rowsVip.add(row);
		}		
		if (vips.size() % ITEM_IN_ROW > 0) {
			List<VIP> row = new ArrayList<VIP>();			
			for (int j = 0; j < vips.size() % ITEM_IN_ROW; j++) {
				row.add(vips.get(n));
				n++;
			}
			this.rowsVip.add(row);
		 }

	}
	
	
}

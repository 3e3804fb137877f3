package com.mireVo.options.customisation;

public class VIP extends Stuff{
	public int days;  //vip на n дней
	/**
	 * One day in seconds: 24*60*60 = 86400.
	 */
	public static final long ONE_DAY = 24*60*60;
	
	public VIP (String name, int days, int id, int cost){
		this.name = name;
		this.description = name;
		this.id = id;
		this.days = days;
		this.cost = cost;
		this.picFile = "vip_icon_"+days;   //// должны быть ресурсы вип в дровабле 
	}
}

/*
 * Abstract base for the spinner popup adapters: list accessors and setLayout do nothing here, and
 * each subclass must supply the key and ArrayList accessors.
 */
package com.miritix.www.adapter;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;

public abstract class SpinerPopBaseAdpater extends ParentAdpater{
	public SpinerPopBaseAdpater(Context cxt) {
		super(cxt);
	}

	
	
	
	@Override
	public JSONArray getList() {
		
		// Returns null unless a subclass overrides it.
		return null;
	}
	@Override
	public void setList(JSONArray list) {
		
		
	}
	
	@Override
	public void setLayout(String layoutID) {
		
		
	}
	
	public abstract String getKey();
	public abstract void setKey(String key);
	
	public abstract void setArrayList(ArrayList<Object> list);
	
	public abstract ArrayList<Object>  getArrayList();
}

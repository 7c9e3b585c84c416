/*
 * Ordered string-to-string parameter list. Values live in a Bundle while mKeys records each key
 * once, in insertion order, so callers can walk the entries by index with size, getKey and
 * getValue. Every mutator updates both structures together to keep them in step.
 */
package com.raltalia.neartour.th3.sinaweibo;

/**
 * <p>Title: 参数列表</p>
 * <p>Description:参数列表</p>
 *   
 */
public class WeiboParameters {
		
	private android.os.Bundle mParameters = new android.os.Bundle();
	private java.util.List<String> mKeys = new java.util.ArrayList<String>();
		
	/**
	 * Re-adding an existing key replaces its value but keeps its original position. Only new keys
	 * are appended to mKeys.
	 */
	public void add(String key, String value) {
		if(mKeys.contains(key)){
			mParameters.putString(key, value);
		}else{
			mKeys.add(key);
			mParameters.putString(key, value);
		}
	}
		
	public void addAll(WeiboParameters parameters) {
		for(int i=0; i<parameters.size(); i++){
			this.add(parameters.getKey(i), parameters.getValue(i));
		}
	}
		
	public void clear() {
		mKeys.clear();
		mParameters.clear();
	}
	
	public String getKey(int location){
		// An out-of-range index yields an empty string rather than an exception. The index-based
		// getValue and remove have no such guard and throw from ArrayList.get.
		return (location >= 0 && location < mKeys.size()) ? mKeys.get(location) : "";
	}
		
	public int getLocation(String key){
		return mKeys.contains(key) ? mKeys.indexOf(key) : -1;
	}
				
	public String getValue(int location){
		String key = mKeys.get(location);
		return mParameters.getString(key);
	}
		
	public String getValue(String key){
		return mParameters.getString(key);
	}
				
	public void remove(int location){
		String key = mKeys.get(location);
		mParameters.remove(key);
		// Because key is a String, this resolves to List.remove(Object), which removes the key by
		// value, not by index.
		mKeys.remove(key);
	}
		
	public void remove(String key){
		mKeys.remove(key);
		mParameters.remove(key);
	}
		
	public int size(){
		return mKeys.size();
	}

}

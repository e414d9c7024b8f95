/*
 * Key-value store of arbitrary objects, where getValue returns the value cast to whatever type the
 * caller expects.
 */
package com.torlelia.framework.core;

public interface ITag {
	
	void putValue(String key, Object value);
	
	<T> T getValue(String key);
}

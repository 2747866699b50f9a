/*
 * Keeps Serializable values in one static map as Java-serialized byte arrays, so store saves a
 * snapshot of the object's state and load rebuilds a new instance from those bytes. Each load
 * removes its key in the finally block, whether deserialization worked or not, so a stored value
 * can be read only once. Failures are printed and come back as null.
 */
package com.draledor.stock.weibo.common.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 在内存中缓存序列化后的Serializable对象，读取一次后即移除。
 */
public class ObjectCache {
    static Map<String,byte[]> cache = new HashMap<String,byte[]>();
    public static void clear() {
	cache.clear();
    }
    
    public static Serializable load(String key) {
	byte[] bytes = cache.get(key);
	// A missing or already consumed key returns null without touching the map.
	if(bytes==null)
	    return null;
	ByteArrayInputStream dataIn=null;
	ObjectInputStream streamIn=null;
	try {
	    dataIn = new ByteArrayInputStream(bytes);
	    streamIn = new ObjectInputStream(dataIn);
	    return (Serializable) streamIn.readObject();
	} catch (Exception e) {
	    e.printStackTrace();
	} finally{
	    if(dataIn!=null)
		try {
		    dataIn.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    if(streamIn!=null)
		try {
		    streamIn.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    // This runs even after a successful read has produced the return value, so every lookup of
	    // an existing key consumes its entry.
	    cache.remove(key);
	}
	return null;
    }

    public static void store(String key,Serializable value) {
	ByteArrayOutputStream bytes=null;
	ObjectOutputStream streamOut=null;
	try {
	    bytes = new ByteArrayOutputStream();
	    streamOut = new ObjectOutputStream(bytes);
	    streamOut.writeObject(value);
	    byte[] data = bytes.toByteArray();
	    // Storing under an existing key replaces the earlier bytes.
	    cache.put(key, data);
	} catch (Exception e) {
	    e.printStackTrace();
	}finally {
	    try {
		streamOut.close();
	    } catch (IOException e1) {
	    }
	}
    }
}

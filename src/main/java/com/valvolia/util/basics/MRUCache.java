/*
 * Wraps a HashMap with a linked list of keys ordered from most to least recently used, and evicts
 * the list's tail once the map grows beyond maxCacheItems. put, and get on a present key, move the
 * key to the front, while the other Map methods delegate straight to the HashMap. Contents can be
 * loaded from and saved to PropertiesManager numbered lists.
 */
package com.valvolia.util.basics;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/*
 * Least-Recently-Used (LRU) cache with a maximum number of items.
 */

public class MRUCache implements Map{

    private Map cache = new HashMap();
    /**
     * Keys in use order, most recent first; touchItem, remove and clear keep it in step with
     * cache.
     */
    private LinkedList mruList = new LinkedList();
    private int maxCacheItems = 50;

    public MRUCache(){
    }

    public MRUCache(int maxCapacity){
        maxCacheItems = maxCapacity;
    }
    
    public MRUCache(int maxCapacity, String propertiesName){
        maxCacheItems = maxCapacity;
        loadFromProperties(propertiesName);
    }

    /**
     * Runs before put inserts, so the size check sees the old count: with a limit of 2, a third
     * key is kept, and the oldest key is evicted on the next touch that finds 3 entries.
     */
    private void touchItem(Object key) {
        mruList.remove(key);
        mruList.addFirst(key);
        if (cache.size() > maxCacheItems)
            cache.remove(mruList.removeLast());
    }

    public int hashCode() {
        return cache.hashCode();
    }

    public boolean equals(Object obj) {
        return cache.equals(obj);
    }

    public int size() {
        return cache.size();
    }

    public Collection values() {
        return cache.values();
    }

    public Set keySet() {
        return cache.keySet();
    }

    public Set entrySet() {
        return cache.entrySet();
    }

    public boolean isEmpty() {
        return cache.isEmpty();
    }

    public boolean containsValue(Object value) {
        return cache.containsValue(value);
    }

    public boolean containsKey(Object key) {
        return cache.containsKey(key);
    }

    public Object put(Object key, Object value) {
        touchItem(key);
        return cache.put(key, value);
    }

    public Object get(Object key) {
        // get moves the key to the front of the use list only if the key is present.
        if (cache.containsKey(key))
            touchItem(key);
        return cache.get(key);
    }

    public Object remove(Object key) {
        mruList.remove(key);
        return cache.remove(key);
    }

    public void clear() {
        mruList.clear();
        cache.clear();
    }

    public void putAll(Map m) {
        Iterator i = m.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry e = (Map.Entry)i.next();
            put(e.getKey(), e.getValue());
        }
    }
    /**
     * Requires PropertiesManager to be initialised; clears the cache and puts each stored string
     * as both key and value, so the last one loaded ends up most recent.
     */
    public void loadFromProperties(String propName){
        Iterator i = PropertiesManager.getProperties(propName);
        int pos=0;
        String val="";
        clear();
        while (i.hasNext()) {
            val= (String)i.next();
            put(val, val);
            pos++;
        }
    }

    public void saveToProperties(String propName){
        // Values are written in HashMap iteration order, not in recency order.
        PropertiesManager.setProperties(propName, values().iterator());
    }

}

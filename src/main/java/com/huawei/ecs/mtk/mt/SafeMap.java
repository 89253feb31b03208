package com.huawei.ecs.mtk.mt;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 同步的Map管理.
 */
public class SafeMap<K, V> {

    /**
     * A ConcurrentHashMap rejects null keys and values, and its iteration views are weakly
     * consistent.
     */
    private ConcurrentMap<K, V> impl_ = new ConcurrentHashMap<K, V>();

    /**
     * 添加.
     * 
     * @param key 键.
     * @param value 值.
     * @return 如果已存在键，则返回旧值.
     */
    public V put(K key, V value) {
        return impl_.put(key, value);
    }

    /**
     * 查找.
     * 
     * @param key 键.
     * @return 值，未查询到则返回null.
     */
    public V get(K key) {
        return impl_.get(key);
    }

    /**
     * 查找, 如果没有找到指定的对象, 则存入缺省值.
     * 
     * @param key 键.
     * @param valueIfNonExist 如果没找到，该值为缺省值.
     * @return 值.
     */
    public V get(K key, V valueIfNonExist) {
        V value = impl_.get(key);
        if (value == null) {
            value = valueIfNonExist;
            // If another thread stored a value first, putIfAbsent returns it and that value wins.
            // All callers then get the same instance. A null default throws NullPointerException
            // here.
            V old = impl_.putIfAbsent(key, value);
            if (old != null) {
                value = old;
            }
        }

        return value;
    }

    /**
     * 查找指定的对象 (不需要捕捉异常).
     *
     * @param key          key
     * @param _valueLoader see {@link #get(Object, Callable)}
     * @return value
     */
    public V getUnchecked(K key, Callable<V> _valueLoader) {
        V val = null;
        try {
            // Any exception from the loader, including a null result rejected by the map, becomes
            // a null return. This cannot be told apart from other null results.
            val = get(key, _valueLoader);
        } catch (Exception ignore) {
        }
        return val;
    }


    /**
     * 查找, 如果没有找到指定的对象, 则使用回调获取.
     *
     * @param key          键.
     * @param _valueLoader 如果没找到，则用该回调获取值.
     * @return 值.
     * @throws Exception 异常
     */
    public V get(K key, Callable<V> _valueLoader) throws Exception {
        V value = impl_.get(key);
        if (value == null) {
            // Concurrent callers may each run the loader for the same key. Only the first stored
            // result is kept and the others are discarded.
            value = _valueLoader.call();
            V old = impl_.putIfAbsent(key, value);
            if (old != null) {
                return old;
            }
        }
        return value;
    }

    /**
     * 删除.
     * 
     * @param key 键.
     * @return 删除前的对象.
     */
    public V remove(K key) {
        return impl_.remove(key);
    }

    /**
     * 是否存在指定的键.
     * 
     * @param key 键.
     * @return 如果存在，则返回true, 否则返回false.
     */
    public boolean exists(K key) {
        return impl_.containsKey(key);
    }

    /**
     * 清空.
     */
    public void clear() {
        impl_.clear();
    }

    /**
     * 是否为空.
     * 
     * @return 如果为空返回true, 否则返回false.
     */
    public boolean isEmpty() {
        return impl_.isEmpty();
    }

    /**
     * Map长度.
     * 
     * @return 长度.
     */
    public int size() {
        return impl_.size();
    }

    /**
     * 获取所有值.
     * 
     * @return 值.
     */
    public Collection<V> values() {
        // The returned collection is a live view of the map, not a copy.
        return impl_.values();
    }

    /**
     * @param _key         the key
     * @param _value       the value
     * @return 先前关联指定键的值，或空
     */
    public V putIfAbsent(K _key, V _value) {
        return impl_.putIfAbsent(_key, _value);
    }

    /**
     * @param _key      the key
     * @param _oldValue the old value
     * @param _newValue the new value
     * @return 是否替换成功
     */
    public boolean replace(K _key, V _oldValue, V _newValue) {
        return impl_.replace(_key, _oldValue, _newValue);
    }

    /**
     * @param _key   the key
     * @param _value the value
     * @return 以前的值, 或空
     */
    public V replace(K _key, V _value) {
        return impl_.replace(_key, _value);
    }

    /**
     * @param _key the key
     * @return <tt>true</tt> 如果这个映射包含指定键的映射
     */
    public boolean containsKey(Object _key) {
        return impl_.containsKey(_key);
    }

    /**
     * @param _value the value
     * @return <tt>true</tt> 当且仅当该映射将一个或多个键映射到指定的值
     */
    public boolean containsValue(Object _value) {
        return impl_.containsValue(_value);
    }

    /**
     * @param _m mappings to be stored in this map
     */
    public void putAll(Map<? extends K, ? extends V> _m) {
        impl_.putAll(_m);
    }

    /**
     * @return 此映射中包含的键的视图
     */
    public Set<K> keySet() {
        return impl_.keySet();
    }

    /**
     * @return 此映射中包含的映射的视图
     */
    public Set<Map.Entry<K, V>> entrySet() {
        // Entries are live, so setValue changes the map. LoggerBase relies on this to update tag
        // levels.
        return impl_.entrySet();
    }

    /**
     * @param _key   the key
     * @param _value the value
     * @return <tt>true</tt> 如果删除成功
     */
    public boolean remove(Object _key, Object _value) {
        return impl_.remove(_key, _value);
    }

    @Override
    public boolean equals(Object _o) {
        if (_o instanceof SafeMap) {
            // Equality compares only the contents of the backing maps.
            return impl_.equals(((SafeMap<?, ?>) _o).impl_);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return impl_.hashCode();
    }

    @Override
    public String toString() {
        return impl_.toString();
    }
}

/*
 * Passes large lists between screens through a static in-memory map keyed by System.nanoTime.
 * Entries stay in memory until take or clearAll removes them.
 */
package com.qihoo.yunpan.core.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于页面传递大列表属性，只支持简单的存、取。
 * <p>
 * <b>要求不能忘记调用take进行内存回收。</b>
 */
public class TempListStore {
	private final static int DEFAULT_TYPE = 1;
	private final static Map<String, List<? extends Serializable>> store;
	static {
		store = new HashMap<String, List<? extends Serializable>>();
	}

	/**
	 * 存入列表组
	 * 
	 * @return 取得此列表组的凭据（其中包含key）
	 */
	public static ListToken put(List<? extends Serializable> list) {
		ListToken token = new ListToken(DEFAULT_TYPE, newKey());
		store.put(token.key, list);
		return token;
	}

	/**
	 * 取出列表组
	 * 
	 * @return 列表组
	 */
	public static List<? extends Serializable> take(ListToken token) {
		List<? extends Serializable> list = null;
		if (null == token) {
			// 输入为null直接返回null
		} else {
			// Removing the entry makes each token single-use. A second take, or a take after
			// clearAll, gets an empty list; a null token gets null.
			List<? extends Serializable> _list = store.remove(token.key);
			List<Serializable> copy = new ArrayList<Serializable>();
			if (null != _list) {
				copy.addAll(_list);
			}
			list = copy;
		}
		return list;
	}

	/**
	 * 清除所有存入的列表组
	 */
	public static void clearAll() {
		store.clear();
	}

	/**
	 * The key is the current nanoTime as a decimal string.
	 */
	private final static String newKey() {
		return String.valueOf(System.nanoTime());
	}
}

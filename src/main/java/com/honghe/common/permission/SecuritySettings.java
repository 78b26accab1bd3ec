/*
 * Flattens a request parameter map into key/value pairs. Each key is made a string with
 * String.valueOf. A String[] value gives one pair per element in array order, any other value
 * gives one pair from toString, and a null value stays null. A null map gives an empty list; order
 * follows the map's iteration.
 */
package com.honghe.common.permission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 把请求参数 Map 转成参数列表；String[] 的值每个元素一项。
 */
public class SecuritySettings {

	@SuppressWarnings("rawtypes")
	public static List<Params> setting(Map params) {
		List<Params> list = new ArrayList<Params>();
		if (params == null) {
			return list;
		}
		for (Object o : params.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			String key = String.valueOf(entry.getKey());
			Object value = entry.getValue();
			if (value instanceof String[]) {
				for (String v : (String[]) value) {
					list.add(new Params(key, v));
				}
			} else {
				list.add(new Params(key, value == null ? null : value.toString()));
			}
		}
		return list;
	}

	/**
	 * Immutable key/value pair; the value may be null.
	 */
	public static class Params {
		private final String key;
		private final String value;

		public Params(String key, String value) {
			this.key = key;
			this.value = value;
		}

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}
	}
}

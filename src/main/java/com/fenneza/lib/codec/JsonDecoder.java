package com.fenneza.lib.codec;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 把服务器返回的JSON解码为响应对象：按字段名填入本类及父类的公有字段，
 * 列表按字段的泛型元素类型逐个解码。
 */
public final class JsonDecoder<T> {

	public T decode(byte[] bytes, int length, Class<T> cls) throws Exception {
		String text = new String(bytes, 0, length, "UTF-8");
		return cls.cast(fill(new JSONObject(text), cls));
	}

	private static Object fill(JSONObject json, Class<?> cls) throws Exception {
		Object object = cls.newInstance();
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || !json.has(field.getName())
						|| json.isNull(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				field.set(object, value(json.get(field.getName()), field.getType(), field.getGenericType()));
			}
		}
		return object;
	}

	private static Object value(Object raw, Class<?> type, Type generic) throws Exception {
		if (type == String.class) {
			return raw.toString();
		} else if (type == int.class || type == Integer.class) {
			return ((Number) raw).intValue();
		} else if (type == long.class || type == Long.class) {
			return ((Number) raw).longValue();
		} else if (type == short.class || type == Short.class) {
			return ((Number) raw).shortValue();
		} else if (type == byte.class || type == Byte.class) {
			return ((Number) raw).byteValue();
		} else if (type == double.class || type == Double.class) {
			return ((Number) raw).doubleValue();
		} else if (type == float.class || type == Float.class) {
			return ((Number) raw).floatValue();
		} else if (type == boolean.class || type == Boolean.class) {
			return raw instanceof Boolean ? raw : Boolean.valueOf(raw.toString());
		} else if (Collection.class.isAssignableFrom(type)) {
			Class<?> element = Object.class;
			if (generic instanceof ParameterizedType) {
				Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
				if (arg instanceof Class) {
					element = (Class<?>) arg;
				}
			}
			JSONArray array = (JSONArray) raw;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(element == Object.class ? array.get(i) : value(array.get(i), element, element));
			}
			return list;
		} else if (raw instanceof JSONObject) {
			return fill((JSONObject) raw, type);
		}
		return raw;
	}
}

package com.ixsatix.singlesdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class TGBeanUtils {

	private TGBeanUtils(){
		
	}
	
	/** 搜索字段 */
	protected static Field findField(Class<?> clazz, String name)  {
		Field field = null;
		while (clazz != Object.class) {
			try {
				field = clazz.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				clazz = clazz.getSuperclass();
				continue;
			}
			return field;
		}
		return null;
	}

	/**
	 * 搜索字段
	 * @param target
	 * @param name
	 * @return
	 */
	protected static Field findField(Object target, String name) {
		return findField(target.getClass(), name);
	}

	/**
	 * 设置访问真实权限
	 * @param field
	 */
	protected static void makeAccessible(Field field) {
		// setAccessible is called only when the field or its declaring class is not public.
		if( !Modifier.isPublic(field.getModifiers()) || 
				!Modifier.isPublic(field.getDeclaringClass().getModifiers()) ) {
			field.setAccessible(true);
		}
	}

	/**
	 * 设置值
	 * @param target
	 * @param name
	 * @param value
	 */
	public static void setFieldValue(Object target, String name, Object value) {
		// A missing field throws IllegalArgumentException, and so does a value of the wrong type
		// from Field.set or a field that cannot be written.
		Field f = findField(target, name);
		if (f == null) {
			throw new IllegalArgumentException("Could not find field ["+ name + "] on target [" + target + "]");
		}
		makeAccessible(f);
		try {
			f.set(target, value);
		} catch (IllegalAccessException ex) {
			throw new IllegalArgumentException("Could not set field [" + name + "] on target [" + target + "]", ex);
		}
	}

}

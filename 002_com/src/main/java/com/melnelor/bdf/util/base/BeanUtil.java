package com.melnelor.bdf.util.base;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Bean反射工具：按属性名称复制字段
 */
public class BeanUtil {

	/**
	 * 把source中与target同名的属性复制到target；includeProperties不为空时只复制其中的属性
	 */
	public static <T> T copyProperties(Object source, T target, String... includeProperties) throws IllegalAccessException {
		if (source == null || target == null) {
			return target;
		}
		List<String> includes = ArrayUtil.isEmpty(includeProperties) ? null : Arrays.asList(includeProperties);
		for (Field targetField : getAllFields(target.getClass())) {
			int modifiers = targetField.getModifiers();
			if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)
					|| (includes != null && !includes.contains(targetField.getName()))) {
				continue;
			}
			Field sourceField = getField(source.getClass(), targetField.getName());
			if (sourceField == null || Modifier.isStatic(sourceField.getModifiers())) {
				continue;
			}
			makeAccessible(sourceField);
			Object value = sourceField.get(source);
			if (value == null ? !targetField.getType().isPrimitive() : isAssignable(targetField.getType(), value)) {
				makeAccessible(targetField);
				targetField.set(target, value);
			}
		}
		return target;
	}

	private static boolean isAssignable(Class<?> type, Object value) {
		if (type.isPrimitive()) {
			try {
				return value.getClass().getField("TYPE").get(null) == type;
			} catch (ReflectiveOperationException e) {
				return false;
			}
		}
		return type.isInstance(value);
	}

	/**
	 * 取每个对象的指定属性值组成列表
	 */
	public static <S, T> List<T> copyPropertyToList(List<S> objects, Class<T> targetClass, String propertyName) throws IllegalAccessException {
		List<T> list = new ArrayList<T>();
		if (objects == null) {
			return list;
		}
		for (S object : objects) {
			if (object == null) {
				list.add(null);
				continue;
			}
			Field field = getField(object.getClass(), propertyName);
			if (field == null) {
				throw new IllegalArgumentException("No property " + propertyName + " in " + object.getClass());
			}
			makeAccessible(field);
			list.add(targetClass.cast(field.get(object)));
		}
		return list;
	}

	/**
	 * 在类及其父类中查找属性，找不到时返回null
	 */
	public static Field getField(Class<?> clazz, String fieldName) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				// 继续查找父类
			}
		}
		return null;
	}

	public static void makeAccessible(Field field) {
		field.setAccessible(true);
	}

	/**
	 * 类及其父类的全部属性
	 */
	public static Set<Field> getAllFields(Class<?> clazz) {
		Set<Field> fields = new LinkedHashSet<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			fields.addAll(Arrays.asList(c.getDeclaredFields()));
		}
		return fields;
	}
}

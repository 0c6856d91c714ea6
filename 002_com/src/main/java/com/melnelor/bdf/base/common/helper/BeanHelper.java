/*
 * Copies properties between objects of different classes, one at a time or over lists, and checks
 * required fields by reflection. For a single copy it first looks for a copyProperties method on
 * the target class that takes the source's class, then one for each interface the source's class
 * directly implements, and otherwise falls back to BeanUtil's name-based copy. The class-based and
 * list forms build on this, creating one target per source with newInstance. convertList turns an
 * exclusion list into an include list before it delegates. Reflective failures are rethrown as
 * BusinessException.
 */
package com.melnelor.bdf.base.common.helper;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.util.base.ArrayUtil;
import com.melnelor.bdf.util.base.BeanUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 此类是为了Bean映射，实体的复制提供的便捷方法 可以在关联和非关联实体之间以及Dto与实体之间提供相互复制的方法
 */
@SuppressWarnings("unchecked")
public class BeanHelper {
	protected static final Logger logger = LoggerFactory.getLogger(BeanHelper.class);

	/**
	 * 复制一个属性给一个新的对象，对象类型不同但是属性名称相同的进行复制
	 * 
	 * @param source
	 *            待复制的数据
	 * @param target
	 *            保存结果的目标对象
	 * @param includeProperties
	 *            只复制的属性，其他不进行复制
	 * @return
	 */
	public static <T> T copyProperties(Object source, T target, String... includeProperties) {
		// A null source returns null even when a target was supplied, so the caller does not get
		// its target back.
		if (source == null) {
			return null;
		}

		// 调用传入Class的Method<T>方法的copyProperties
		try {
			// With a null target the custom-method lookup is skipped and BeanUtil handles the
			// copy.
			if (target != null) {
				try {
					// 去实体对象取此方法
					Method method = target.getClass().getDeclaredMethod("copyProperties", source.getClass());
					method.invoke(target, source);
					return target;

				} catch (Exception e) {
					// 如果没有找到则遍历其所有接口，取接口方法
					for (Class itf : source.getClass().getInterfaces()) {
						try {
							logger.trace("接口[{}]定义了copyProperties(T)", itf);
							Method method = target.getClass().getDeclaredMethod("copyProperties", itf);
							method.invoke(target, source);
							return target;
						} catch (Exception e2) {
						}
					}
				}
			}
			// Reached only when no custom copyProperties method succeeded, so includeProperties
			// takes effect only here.
			return BeanUtil.copyProperties(source, target, includeProperties);
		} catch (Exception e) {
			throw new BusinessException(e, "copyProperties时出错");
		}
	}

	public static <S, T> T copyProperties(S source, Class<T> targetClass, String... includeProperties) {
		if (source == null) {
			return null;
		}

		try {
			// The target class needs an accessible no-arg constructor. A null source returns
			// before any instance is created.
			return copyProperties(source, targetClass.newInstance(), includeProperties);
		} catch (Exception e) {
			throw new BusinessException(e, "copyProperties时出错");
		}
	}

	/**
	 * 
	 * 将源列表中的实体对象属性复制到目标列表中的对象属性中，对象使用此定义的copyProperties方法.
	 * 
	 * @param sources
	 *            源列表对象
	 * @param targetClass
	 *            目标Class类型
	 * @param includeProperties
	 *            复制的属性
	 * @param <S>
	 *            源对象类型
	 * @param <T>
	 *            目标对象类型
	 */
	public static <S, T> List<T> copyProperties(List<S> sources, Class<T> targetClass, String... includeProperties) {
		// A null sources list gives an empty list, not null, and null elements become null
		// entries.
		List<T> list = new ArrayList<T>();
		if (sources != null) {
			for (S source : sources) {
				list.add(copyProperties(source, targetClass, includeProperties));
			}
		}

		return list;
	}

	/**
	 * 
	 * 
	 * 将对象列表的属性重新映射到指定对象列表的属性中
	 * 
	 * @param objects
	 * @param targetClass
	 * @param propertyName
	 * @return
	 */
	public static <S, T> List<T> copyPropertyToList(List<S> objects,Class<T> targetClass, String propertyName) {
		try {
			return BeanUtil.copyPropertyToList(objects, targetClass, propertyName);
		} catch (Exception e) {
			throw new BusinessException(e, "copyPropertyToList时出错");
		}

	}

	/**
	 * 检测指定的属性如果为空，则抛出BusinessException异常
	 * 
	 * @param obj
	 *            要检测的对象
	 * @param fields
	 *            要检测的属性名称
	 * @param errorMessage
	 *            检测出错时返回的字符串，允许使用占位符指定属性名称，如：{0}=不能为空或null。
	 */
	public static void checkNullable(Object obj, String[] fields, String errorMessage) {
		Object objValue = null;
		// Fields are checked in order. The first one that is missing, null or blank throws, with
		// its name filling {0} in errorMessage.
		for (String field : fields) {
			try {
				objValue = getObjectFieldValue(obj, field);
			} catch (Exception e) {
				throw new BusinessException(e, errorMessage, field);
			}

			if (objValue == null)
				throw new BusinessException(errorMessage, field);
			if (objValue instanceof String) {
				// Whitespace-only strings count as empty, so "  " fails the check.
				if (((String) objValue).trim().equals(""))
					throw new BusinessException(errorMessage, field);
			}
		}
	}

	/* 获得指定对象中的指定字段的值 */
	protected static Object getObjectFieldValue(Object obj, String fieldName) {
		if (obj == null) {
			throw new BusinessException("对象为null，无法获取属性[{0}]", fieldName);
		}
		// A null result means clazz and its hierarchy, as BeanUtil searches them, have no field of
		// that name.
		Field field = BeanUtil.getField(obj.getClass(), fieldName);
		if (field == null) {
			throw new BusinessException("类[{0}]中不存在属性[{1}]", obj.getClass().toString(), fieldName);
		}
		try{
			BeanUtil.makeAccessible(field);
			return field.get(obj);
		}catch (Exception e) {
			throw new BusinessException(e, "从对象中获取属性[{0}]的值时出错", fieldName);
		}
	}

	/**
	 * 将一个对象列表内容转移到另一个列表内容中(对象不同）并将对象中的值复制
	 * 
	 * @param source
	 *            源列表
	 * @param clazz
	 *            class--目标对象
	 * @param exclude
	 *            是否限制属性复制(true为属性中的不进行复制，false为属性中的为必复制)
	 * @param properties
	 *            目标对象属性
	 * @return
	 */
	public static <T, S> List<T> convertList(List<S> source, Class<T> clazz, boolean exclude, String... properties){
		String[] includeArgs = properties;
		// When exclude is false, properties is used unchanged as the include list. When it is
		// true, it is inverted against clazz's fields.
		if (!ArrayUtil.isEmpty(properties)) {
			List<String> includeList = new ArrayList<String>();
			if (exclude) {
				// 检查元素，获取目标对象的属性快速检索
				Set<String> excludeSet = new HashSet<String>(Arrays.asList(properties));
				Set<Field> allField = BeanUtil.getAllFields(clazz);
				for (Field field : allField) {
					// 筛选出未被声明为特殊修饰符且不被excludeSet指定的属性
					if (isCommonField(field.getModifiers()) && !excludeSet.contains(field.getName())) {
						includeList.add(field.getName());
					}
				}
				// If every field is excluded, the include list holds only a name no field has, so
				// nothing is copied.
				if (includeList.size() > 0) {
					includeArgs = includeList.toArray(new String[0]);
				} else {
					includeArgs = new String[] {""};
				}
			}
		}
		List<T> newContent = null;
		// A null or empty include list is passed on as an empty array.
		if (ArrayUtil.isEmpty(includeArgs)) {
			newContent = copyProperties(source, clazz, new String[0]);
		} else {
			newContent = copyProperties(source, clazz, includeArgs);
		}
		return newContent;

	}

	/**
	 * 判断属性是否未被声明为特殊修饰符
	 * 
	 * @param modifiers
	 * @return
	 */
	static boolean isCommonField(int modifiers) {
		// Abstract and synchronized never appear on fields, so only static, final and transient
		// affect the result here.
		return !(Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || Modifier.isTransient(modifiers)
				|| Modifier.isAbstract(modifiers) || Modifier.isSynchronized(modifiers));
	}
}

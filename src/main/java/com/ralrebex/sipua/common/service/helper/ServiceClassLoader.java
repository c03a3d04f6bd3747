/*
 * Turns each class in a list into a ServiceClass that holds its interfaces, fields and methods,
 * and returns them in a map keyed by the class. Only members declared by the class itself are
 * collected, private ones included and inherited ones not, because getDeclaredFields and
 * getDeclaredMethods are used.
 */
package com.ralrebex.sipua.common.service.helper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * 负责把ServiceClass中的field和method转换为{@link ServiceClass}对象
 * 
 *
 */
public class ServiceClassLoader
{
	private List<Class<?>> clazzList;

	/**
	 * 根据传递过来的ServiceClass对象列表并使用loader转换为{@link com.ralrebex.sipua.common.service.helper.ServiceClass} 并映射为<code>HashMap</code>结构
	 * 
	 * @param list ServiceClass对象列表
	 * @return 以ServiceClass为key{@link com.ralrebex.sipua.common.service.helper.ServiceClass}为值的<code>HashMap</code>结构
	 * @see com.ralrebex.sipua.common.service.helper.ServiceClass
	 */
	public HashMap<Class<?>, ServiceClass> load(List<Class<?>> list)
	{
		// The list reference is stored as given, so getClassList returns the same list object
		// passed to the latest load.
		this.clazzList = list;

		HashMap<Class<?>, ServiceClass> map = new HashMap<Class<?>, ServiceClass>();

		for (Class<?> clazz : list)
		{
			ServiceClass serviceClass = new ServiceClass();
			serviceClass.setServiceClass(clazz);

			Field[] fields = clazz.getDeclaredFields();
			Method[] methods = clazz.getDeclaredMethods();

			// Fields and methods go through addProperty and addAction, which keep the first member
			// seen for each key.
			add2ServiceClass(serviceClass, fields);
			add2ServiceClass(serviceClass, methods);

			// A class listed twice gets a fresh ServiceClass that replaces the earlier one in the
			// map.
			map.put(clazz, serviceClass);
		}

		return map;
	}

	private void add2ServiceClass(ServiceClass serviceClass, Field[] fields)
	{
		for (Field f : fields)
		{
			serviceClass.addProperty(f);
		}
	}

	private void add2ServiceClass(ServiceClass serviceClass, Method[] methods)
	{
		for (Method m : methods)
		{
			serviceClass.addAction(m);
		}
	}

	public List<Class<?>> getClassList()
	{
		return clazzList;
	}

}

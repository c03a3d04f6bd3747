/*
 * Indexes one service class for ServiceClassLoader. It holds the class's directly implemented
 * interfaces keyed by name, its fields keyed by name and its methods keyed by name plus parameter
 * count. setServiceClass must be called before getServiceClassName or getInterfaces returns
 * anything. The foreach helpers hand each map entry to a callback, and toString, getInterfaces and
 * getActionEntry are built on them. A method can be fetched by exact key through getAction or by
 * bare name through getActionEntry.
 */
package com.ralrebex.sipua.common.service.helper;

import android.annotation.SuppressLint;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一个负责用来保存ServiceClass中field和method的类
 *
 */
public class ServiceClass
{
    /** ServiceClass 中未过滤的Field映射 */
    private final ConcurrentHashMap<String, Field> properties = new ConcurrentHashMap<String, Field>();
    /** ServiceClass 中未过滤的Action方法 */
    private final ConcurrentHashMap<String, Method> actions = new ConcurrentHashMap<String, Method>();
    /** ServiceClass 中实现的所有接口 */
    private final ConcurrentHashMap<String, Class<?>> interfaces = new ConcurrentHashMap<String, Class<?>>();
    
    public String getServiceClassName()
    {
        return serviceClass.getName();
    }
    
    private Class<?> serviceClass;

    public Class<?> getServiceClass()
    {
        return serviceClass;
    }

    public void setServiceClass(Class<?> sC)
    {
        this.serviceClass = sC;

        // Class.getInterfaces lists only the interfaces this class names itself, not those
        // inherited from superclasses or superinterfaces.
        Class<?>[] interfacesClass = serviceClass.getInterfaces();

        for (Class<?> c : interfacesClass)
        {
            interfaces.put(c.getName(), c);
        }

    }
    
    public Class<?>[] getInterfaces()
    {
        
        final ArrayList<Class<?>> list = new ArrayList<Class<?>>();
        foreach(interfaces, new OnForeachCallback<Class<?>>()
        {
            @Override
            public void onForeach(String key, Class<?> value)
            {
                list.add(value);
            }
        });
        
        // The array follows the map's iteration order, not declaration order.
        return list.toArray(new Class[0]);
    }

    public ServiceClass addProperty(Field f)
    {
        String fieldName = f.getName();

        // the first field of a name is kept
        if (!properties.containsKey(fieldName))
        {
            properties.put(fieldName, f);
        }

        return this;
    }
    
    public ServiceClass addAction(Method m)
    {
        String methodKey = getMethodKey(m);
        
        // As with properties, the first method of a key is kept.
        if (!actions.containsKey(methodKey))
        {
            actions.put(methodKey, m);
        }
        
        return this;
    }
    
    private String getMethodKey(Method m)
    {
        String methodName = m.getName();
        int len = m.getParameterTypes().length;
        
        // For example, saveDemoObject(String, String, int) gives saveDemoObject_3, so overloads
        // with the same parameter count share one key.
        return methodName + "_" + len;
    }
    
    @Override
    public String toString()
    {
        final StringBuffer buffer = new StringBuffer();
        
        buffer.append("properties = [");
        foreachProperty(new OnForeachCallback<Field>()
        {
            @Override
            public void onForeach(String key, Field value)
            {
                buffer.append("key = " + key).append(",").append("value = " + value).append(",");
            }
        });
        buffer.append("]");
        buffer.append("   ");
        buffer.append("actions = [");
        foreachAction(new OnForeachCallback<Method>()
        {
            @Override
            public void onForeach(String key, Method value)
            {
                buffer.append("key = " + key).append(",").append("value = " + value).append(",");
            }
        });
        buffer.append("]");
        
        return buffer.toString();
    }
    
    public void foreachProperty(OnForeachCallback<Field> e)
    {
        foreach(properties, e);
    }
    
    public void foreachAction(OnForeachCallback<Method> e)
    {
        foreach(actions, e);
    }
    
    public <E> void foreach(Map<String, E> map, OnForeachCallback<E> e)
    {
        // Iterating a ConcurrentHashMap does not throw on concurrent changes, but entries added
        // during the walk may or may not be seen.
        Iterator<Map.Entry<String, E>> iter = map.entrySet().iterator();

        while (iter.hasNext())
        {
            Map.Entry<String, E> entry = iter.next();
            String key = entry.getKey();
            E value = entry.getValue();

            e.onForeach(key, value);
        }
    }
    
    public static interface OnForeachCallback<E>
    {
        void onForeach(String key, E value);
    }

    /**
     * Expects a key in the getMethodKey form, such as runDemo_0, not a bare method name.
     */
    public Method getAction(String string)
    {
        return actions.get(string);
    }
    
    @SuppressLint("NewApi")
    public Map.Entry<String, Method> getActionEntry(final String methodName)
    {
        Map.Entry<String, Method> entry = new AbstractMap.SimpleEntry<String, Method>(methodName, null);
        // The entry starts with a null method for the callback to fill. A final alias is needed
        // because the anonymous class can only use final locals, and entry itself is reassigned
        // below.
        final Map.Entry<String, Method> entry1 = entry;
        
        this.foreachAction(new OnForeachCallback<Method>()
        {

            @Override
            public void onForeach(String key, Method value)
            {
                // Matching is by bare name, so every overload matches, and the one visited last in
                // map order ends up in the entry.
                if(methodName.equals(value.getName()))
                {
                    entry1.setValue(value);
                }
            }
            
        });
        
        // When no method matched, the result is null rather than an entry holding a null method.
        entry = entry.getValue() == null ? null : entry;
        
        return entry;
    }
}

/*
 * Packs a method call into a Bundle and unpacks it again. newBundle stores the method name and
 * each argument under a key built from the method name and the argument's index.
 * getParametorValues reads the values back by the same keys, guided by the declared parameter
 * types. putClassInterfaces and getInterfaces carry a list of interface names under a key of their
 * own. Both sides must agree on the method name and the argument order, since only the index ties
 * a value to a parameter.
 */
package com.ralrebex.sipua.common.service.helper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Bundle.putBinder and getBinder need API level 18, which this lint suppression covers.
 */
@SuppressLint("NewApi")
public class BundleHelper
{
    private static final String TAG = BundleHelper.class.getSimpleName();

    public static final String BUNDLE_KEY_PREFIX = "method_parameter";
    public static final String BUNDLE_INTERFACE_KEY = "interface";
    public static final String BUNDLE_METHOD_KEY = "method_name";

    public static String getMethodParametorPrefix(String methodName)
    {
        // For the method runDemo this gives method_parameter_runDemo_bundle_key; the argument
        // index is appended after another underscore.
        return BUNDLE_KEY_PREFIX + "_" + methodName + "_bundle_key";
    }

    public static String getMethodName(Bundle bundle)
    {
        String methodName = bundle.getString(BUNDLE_METHOD_KEY);
        return methodName;
    }

    public static List<String> getInterfaces(Bundle bundle)
    {
        // Null when the bundle holds no list under the interface key.
        return bundle.getStringArrayList(BUNDLE_INTERFACE_KEY);
    }

    public static void putClassInterfaces(Class<?>[] interfaces, Bundle bundle)
    {
        ArrayList<String> interfacesList = new ArrayList<String>();

        for (Class<?> i : interfaces)
        {
            // Class.getName gives binary names, so a nested interface appears in the form
            // Outer$Inner.
            String interfaceName = i.getName();
            interfacesList.add(interfaceName);
        }

        bundle.putStringArrayList(BUNDLE_INTERFACE_KEY, interfacesList);
    }

    public static Bundle newBundle(String methodName, Object... params)
    {
        Bundle bundle = new Bundle();

        bundle.putString(BUNDLE_METHOD_KEY, methodName);

        // A null varargs array stores only the method name, and a null element is skipped because
        // it passes no instanceof test.
        if (params != null)
        {
            String keyPrefix = getMethodParametorPrefix(methodName);

            for (int i = 0; i < params.length; i++)
            {
                Object one = params[i];
                // For example, the third argument of saveDemoObject goes under
                // method_parameter_saveDemoObject_bundle_key_2.
                String key = keyPrefix + "_" + i;

                // The order of the checks matters. String, Integer, Float and Double are all
                // Serializable, so they are tested before the Serializable branch to get their
                // typed put. An object that is both Serializable and Parcelable is stored as
                // Serializable, and an argument of any other type is not stored.
                if (one instanceof String)
                {
                    Log.i(TAG, "newBundle param type is string");
                    bundle.putString(key, one.toString());
                } 
                else if (one instanceof Integer)
                {
                    Log.i(TAG, "newBundle param type is int");
                    bundle.putInt(key, Integer.valueOf(one.toString()));
                } 
                else if (one instanceof Float)
                {
                    Log.i(TAG, "newBundle param type is float");
                    bundle.putFloat(key, Float.valueOf(one.toString()));
                }
                else if (one instanceof Double)
                {
                    Log.i(TAG, "newBundle param type is double");
                    bundle.putDouble(key, Double.valueOf(one.toString()));
                }
                else if (one instanceof Serializable)
                {
                    Log.i(TAG, "newBundle param type is Serializable");
                    bundle.putSerializable(key, (Serializable) one);
                } 
                else if (one instanceof Parcelable)
                {
                    Log.i(TAG, "newBundle param type is Parcelable");
                    bundle.putParcelable(key, (Parcelable) one);
                }
                else if (one instanceof IBinder) 
                {
                    Log.i(TAG, "newBundle param type is IBinder");
                    bundle.putBinder(key, (IBinder) one);
                }

            }
        }

        return bundle;
    }

    /**
     * Reads arguments back by index to match newBundle; value types are matched by simple name, so
     * both boxed and primitive forms map to the same getter, and any Serializable, Parcelable or
     * IBinder class to its own getter.
     */
    public static Object[] getParametorValues(
        String methodName, Class<?>[] parametors, Bundle bundle)
    {

        String keyPrefix = getMethodParametorPrefix(methodName);
        // Holds one slot per declared parameter; a slot whose type matches no branch stays null.
        Object parameteValues[] = new Object[parametors.length];

        for (int i = 0; i < parametors.length; i++)
        {
            Class<?> one = parametors[i];
            String key = keyPrefix + "_" + i;

            // 参数是String类型
            if (one.getSimpleName().equals(String.class.getSimpleName()))
            {
                Log.i(TAG, "getParametorValues param type is string");
                // A missing key reads as null for String, Serializable, Parcelable and IBinder,
                // and as zero for the numeric getters; for example, an absent int argument becomes
                // 0.
                String value = bundle.getString(key);
                parameteValues[i] = value;
            }
            // 参数为整形
            else if (one.getSimpleName().equals(Integer.class.getSimpleName()) 
            		|| one.getSimpleName().equals(int.class.getSimpleName()))
            {
                Log.i(TAG, "getParametorValues param type is int");
                int value = bundle.getInt(key);
                // The primitive is autoboxed into the Object array.
                parameteValues[i] = value;
            }
            // 参数为float类型
            else if (one.getSimpleName().equals(Float.class.getSimpleName())
            		|| one.getSimpleName().equals(float.class.getSimpleName())) 
            {
                Log.i(TAG, "getParametorValues param type is float");
                float value = bundle.getFloat(key);
                parameteValues[i] = value;
            }
            //参数为double类型
            else if (one.getSimpleName().equals(Double.class.getSimpleName()) 
            		|| one.getSimpleName().equals(double.class.getSimpleName()))
            {
                Log.i(TAG, "getParametorValues param type is double");
                double value = bundle.getDouble(key);
                parameteValues[i] = value;
            } 
            else if (Serializable.class.isAssignableFrom(one))
            {
                Log.i(TAG, "getParametorValues param type is Serializable");
                Serializable value = bundle.getSerializable(key);
                parameteValues[i] = value;
            }
            else if (Parcelable.class.isAssignableFrom(one)) 
            {
                Log.i(TAG, "getParametorValues param type is Parcelable");
                Parcelable value = bundle.getParcelable(key);
                parameteValues[i] = value;
            }
            else if (IBinder.class.isAssignableFrom(one))
            {
                Log.i(TAG, "getParametorValues param type is IBinder");
                IBinder value = bundle.getBinder(key);
                parameteValues[i] = value;
            }
        }

        return parameteValues;
    }
}

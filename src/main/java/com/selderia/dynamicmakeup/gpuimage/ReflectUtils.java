package com.selderia.dynamicmakeup.gpuimage;

import java.lang.reflect.Field;

/**
 * Reads fields that GPUImage keeps private, such as the second texture of GPUImageTwoInputFilter.
 */
public class ReflectUtils {

    /**
     * Looks for the field on the object's class and then on each superclass. Returns null when no
     * class declares it.
     */
    public static Object getFieldValue(Object object, String fieldName) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}

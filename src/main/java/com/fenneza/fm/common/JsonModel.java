/*
 * Serializes a subclass instance to a JSONObject by reflection. transform first writes the runtime
 * class's own fields, then climbs each superclass up to Object. A name already present is skipped,
 * so a subclass field hides a same-named superclass field. Only strings, the numeric primitives
 * and wrappers, and collections are written. Other field types, such as boolean, char, short or a
 * nested model held directly, are left out. Null values add no key. Collection elements that are
 * models are converted by their own transform, so nesting recurses.
 */
package com.fenneza.fm.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自定义JSON对象
 */
public abstract class JsonModel {

    /**
     * 为JSON设定参数
     * 
     * @param json
     * @param cls
     */
    private void setFieldValue(JSONObject json, Class<?> cls) {
        // One try wraps the whole loop, so the first reflective exception skips the rest of this
        // class's fields. Its message is printed, and fields already written remain.
        try {
            // 遍历该类所有字段
            for (Field field : cls.getDeclaredFields()) {
                // 如果不是静态变量且尚未设置
                if (!Modifier.isStatic(field.getModifiers())
                            && !json.has(field.getName())) {
                    Object object = field.get(this);
                    // 非空
                    if (object != null) {
                        // Matching uses the declared field type exactly, so a field declared as
                        // Object or Number is skipped even when it holds a string or a number.
                        if (field.getType() == String.class) {
                            json.put(field.getName(), object.toString());
                        } else if (field.getType() == int.class
                                || field.getType() == Integer.class) {
                            json.put(field.getName(), (Integer) object);
                            
                        } else if (field.getType() == long.class
                                || field.getType() == Long.class) {
                            json.put(field.getName(), (Long) object);
                        } else if (field.getType() == double.class
                                || field.getType() == Double.class) {
                            json.put(field.getName(), (Double) object);
                        } else if (field.getType() == float.class
                                || field.getType() == Float.class) {
                            json.put(field.getName(), (Float) object);
                        } else if (field.getType() == byte.class
                                || field.getType() == Byte.class) {
                            json.put(field.getName(), (Byte) object);
                        } else if (Collection.class
                                .isAssignableFrom(field.getType())) {
                            JSONArray array = new JSONArray();
                            Collection<?> valueList = (Collection<?>) field
                                    .get(this);
                            // A null or empty collection adds no key at all rather than an empty
                            // array.
                            if (valueList != null && valueList.size() > 0) {
                                for (Object value : valueList) {
                                    if (value != null) {
                                        // Only these wrapper types, strings and models are kept.
                                        // Null elements and any other types are dropped, so [1,
                                        // null, true] becomes [1].
                                        if (value instanceof Integer
                                                || value instanceof Double
                                                || value instanceof Long
                                                || value instanceof Byte
                                                || value instanceof Float
                                                || value instanceof String) {
                                            array.put(value);
                                        } else if (value instanceof JsonModel) {
                                            array
                                                    .put(((JsonModel) value)
                                                            .transform());
                                        }
                                    }

                                }
                                json.put(field.getName(), array);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * 设置父类属性的值
     * 
     * @param json
     * @param subClass
     */
    private void setSuperClassField(JSONObject json, Class<?> subClass) {
        // 获取父类
        Class<?> superClass = subClass.getSuperclass();
        // Stops the climb at Object so its fields are never read. Every other ancestor is
        // processed once, nearest first.
        if (superClass == Object.class) {
            return;
        }
        // 为JSON设定属性
        setFieldValue(json, superClass);
        // 递归调用
        setSuperClassField(json, superClass);

    }

    /**
     * 将本类及父类的字段转换为JSON对象
     * 
     * @return
     */
    public JSONObject transform() {

        // Example: a model with String name "a" and int count 2 that inherits long id 5 yields
        // {"name":"a","count":2,"id":5}.
        JSONObject json = new JSONObject();
        Class<?> clazz = this.getClass();

        // 获取子类属性值
        setFieldValue(json, clazz);

        // 设置父类属性值
        setSuperClassField(json, clazz);

        return json;
    }

}

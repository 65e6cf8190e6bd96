package com.media.vortex.basic.manager.parse

import com.media.vortex.basic.helper.common.MediaCommonHelper
import java.lang.reflect.Field

/**
 * Reflection helpers that read a field value from an object. Each one starts at the runtime class
 * and walks up through its superclasses. declaredFields lists only a class's own fields, private
 * ones included, so the walk is what reaches fields declared in parents. Any Throwable is passed
 * to handleMediaException and the result is null. A null return can mean no match, a matched field
 * holding null, or an error.
 */
object MediaParserMethods {

    // 目标名称
    private val classTarget = MediaParserMethods::class.java.simpleName

    // 检点深度上限
    const val INSPECTION_DEPTH_MAX = 15

    /**
     * 加载拥有对应类名的某个 Object 对象
     * @param objectValue Any? // Object 对象
     * @param fieldClassName String? // 字段类名
     * @return Any? // 返回 Any? 对象
     */
    fun loadObjectWithClassName(objectValue: Any?, fieldClassName: String?): Any? {
        // A null object, or a null or empty name, returns null before any reflection runs.
        if (objectValue == null || fieldClassName.isNullOrEmpty()) {
            return null
        }

        // Try 捕获
        try {
            // 获取最初得对象字段
            var currentClass: Class<*>? = objectValue.javaClass
            // 循环检点计次
            var inspectionCount = 0

            while (currentClass != null) {
                // 获取所有的字段
                val classFields = currentClass.declaredFields
                // 暂存符合的字段
                var matchField: Field? = null

                for (fieldItem in classFields) {
                    // Compares against Class.getName. Nested classes use '$' (for example
                    // "a.B$C"), and primitives are plain names such as "int".
                    if (fieldItem.type.name == fieldClassName) {
                        matchField = fieldItem
                        break
                    }
                }

                // Only the first match in declaredFields order is taken. The JVM does not promise
                // any order for that array, so with two fields of the same type, which one is
                // returned is not fixed.
                if (matchField != null) {
                    matchField.isAccessible = true

                    // For a static field, Field.get ignores the object argument and returns the
                    // class-level value.
                    return matchField[objectValue]
                }

                // The count rises once per class checked without a match. After a check fails at
                // 16, the walk stops, so at most 16 classes are inspected: the runtime class plus
                // 15 superclasses.
                if (++inspectionCount > INSPECTION_DEPTH_MAX) {
                    return null
                }

                // 深入查找父类
                currentClass = currentClass.superclass
            }
        } catch (error: Throwable) {

            MediaCommonHelper.handleMediaException(error)
        }

        // 返回空
        return null
    }

    /**
     * 加载拥有对应类名的某个 Object 对象
     * @param objectValue Any? // Object 对象
     * @param fieldClassName ArrayList<String>? // 字段类名
     * @return Any? // 返回 Any? 对象
     */
    fun loadObjectWithClassNames(objectValue: Any?, fieldClassName: ArrayList<String>?): Any? {
        if (objectValue == null || fieldClassName.isNullOrEmpty()) {
            return null
        }

        // Try 捕获
        try {
            // 获取最初得对象字段
            var currentClass: Class<*>? = objectValue.javaClass
            // 循环检点计次
            var inspectionCount = 0

            while (currentClass != null) {
                // 获取所有的字段
                val classFields = currentClass.declaredFields
                // 暂存符合的字段
                var matchField: Field? = null

                for (fieldItem in classFields) {
                    // `in` tests list membership with equals. The first field in declaredFields
                    // whose type is any listed name wins; the order of names in the list plays no
                    // part.
                    if (fieldItem.type.name in fieldClassName) {
                        matchField = fieldItem
                        break
                    }
                }

                if (matchField != null) {
                    matchField.isAccessible = true

                    return matchField[objectValue]
                }

                if (++inspectionCount > INSPECTION_DEPTH_MAX) {
                    return null
                }

                // 深入查找父类
                currentClass = currentClass.superclass
            }
        } catch (error: Throwable) {

            MediaCommonHelper.handleMediaException(error)
        }

        // 返回空
        return null
    }

    /**
     * 加载拥有对应类名的某个 Object 对象
     * @param objectValue Any? // Object 对象
     * @param fieldClassNames ArrayList<String>? // 字段类名
     * @return Any? // 返回 Any? 对象
     */
    fun loadObjectWithClassNameList(objectValue: Any?, fieldClassNames: ArrayList<String>?): Any? {
        if (objectValue == null || fieldClassNames.isNullOrEmpty()) {
            return null
        }

        // Try 捕获
        try {
            // 获取最初得对象字段
            var currentClass: Class<*>? = objectValue.javaClass
            // 循环检点计次
            var inspectionCount = 0

            while (currentClass != null) {
                // 获取所有的字段
                val classFields = currentClass.declaredFields
                // 暂存符合的字段
                var matchField: Field? = null

                for (fieldItem in classFields) {
                    // Matches fields exactly as loadObjectWithClassNames does.
                    if (fieldItem.type.name in fieldClassNames) {
                        matchField = fieldItem
                        break
                    }
                }

                if (matchField != null) {
                    matchField.isAccessible = true

                    return matchField[objectValue]
                }

                if (++inspectionCount > INSPECTION_DEPTH_MAX) {
                    return null
                }

                // 深入查找父类
                currentClass = currentClass.superclass
            }
        } catch (error: Throwable) {

            MediaCommonHelper.handleMediaException(error)
        }

        // 返回空
        return null
    }

    /**
     * 加载拥有对应类名的某个 Object 对象
     * @param objectValue Any? // Object 对象
     * @param fieldTypeName String? // 字段类型名称
     * @param declaringClassName String? // 声明类名
     * @return Any? // 返回 Any? 对象
     */
    fun loadObjectWithDeclaringClass(objectValue: Any?, fieldTypeName: String?, declaringClassName: String?): Any? {
        if (objectValue == null || fieldTypeName.isNullOrEmpty() || declaringClassName.isNullOrEmpty()) {
            return null
        }

        // Try 捕获
        try {
            // 获取最初得对象字段
            var currentClass: Class<*>? = objectValue.javaClass
            // 循环检点计次
            var inspectionCount = 0

            while (currentClass != null) {
                // 获取所有的字段
                val classFields = currentClass.declaredFields
                // 暂存符合的字段
                var matchField: Field? = null

                for (fieldItem in classFields) {
                    // A field taken from currentClass.declaredFields always has currentClass as its
                    // declaring class. So this matches only once the walk reaches the class named
                    // declaringClassName; fields of that type in the other classes are passed
                    // over.
                    if (fieldItem.type.name == fieldTypeName && fieldItem.declaringClass.name == declaringClassName) {
                        matchField = fieldItem
                        break
                    }
                }

                if (matchField != null) {
                    matchField.isAccessible = true

                    return matchField[objectValue]
                }

                if (++inspectionCount > INSPECTION_DEPTH_MAX) {
                    return null
                }

                // 深入查找父类
                currentClass = currentClass.superclass
            }
        } catch (error: Throwable) {

            MediaCommonHelper.handleMediaException(error)
        }

        // 返回空
        return null
    }

    /**
     * 加载拥有对应类名的某个 Object 对象
     * @param objectValue Any? // Object 对象
     * @param fieldTypeName ArrayList<String>? // 字段类型名称
     * @param declaringClassNames ArrayList<String>? // 声明类名
     * @return Any? // 返回 Any? 对象
     */
    fun loadObjectWithDeclaringClasses(objectValue: Any?, fieldTypeName: ArrayList<String>?, declaringClassNames: ArrayList<String>?): Any? {
        if (objectValue == null || fieldTypeName.isNullOrEmpty() || declaringClassNames.isNullOrEmpty()) {
            return null
        }

        // Try 捕获
        try {
            // 获取最初得对象字段
            var currentClass: Class<*>? = objectValue.javaClass
            // 循环检点计次
            var inspectionCount = 0

            while (currentClass != null) {
                // 获取所有的字段
                val classFields = currentClass.declaredFields
                // 暂存符合的字段
                var matchField: Field? = null

                for (fieldItem in classFields) {
                    // Both lists are membership tests, so any listed type declared in any listed
                    // class qualifies. The first such field in the first qualifying class is
                    // returned.
                    if (fieldItem.type.name in fieldTypeName && fieldItem.declaringClass.name in declaringClassNames) {
                        matchField = fieldItem
                        break
                    }
                }

                if (matchField != null) {
                    matchField.isAccessible = true

                    return matchField[objectValue]
                }

                if (++inspectionCount > INSPECTION_DEPTH_MAX) {
                    return null
                }

                // 深入查找父类
                currentClass = currentClass.superclass
            }
        } catch (error: Throwable) {

            MediaCommonHelper.handleMediaException(error)
        }

        // 返回空
        return null
    }

    /**
     * 加载拥有对应字段类名的某个 Object 对象
     * @param objectValue Any? // Object 对象
     * @param fieldClassName String? // 字段类名
     * @return Any? // 返回 Any? 对象
     */
    fun loadObjectWithFieldClass(objectValue: Any?, fieldClassName: String?): Any? {
        if (objectValue == null || fieldClassName.isNullOrEmpty()) {
            return null
        }

        // Try 捕获
        try {
            // 获取最初得对象字段
            var currentClass: Class<*>? = objectValue.javaClass
            // 循环检点计次
            var inspectionCount = 0

            while (currentClass != null) {
                // 获取所有的字段
                val classFields = currentClass.declaredFields
                // 暂存符合的字段
                var matchField: Field? = null

                for (fieldItem in classFields) {
                    // Same type-name matching and superclass walk as loadObjectWithClassName.
                    if (fieldItem.type.name == fieldClassName) {
                        matchField = fieldItem
                        break
                    }
                }

                if (matchField != null) {
                    matchField.isAccessible = true

                    return matchField[objectValue]
                }

                if (++inspectionCount > INSPECTION_DEPTH_MAX) {
                    return null
                }

                // 深入查找父类
                currentClass = currentClass.superclass
            }
        } catch (error: Throwable) {

            MediaCommonHelper.handleMediaException(error)
        }

        // 返回空
        return null
    }

    /**
     * 加载拥有对应字段名称的某个 Object 对象
     * @param objectValue Any? // Object 对象
     * @param fieldName String? // 字段名称
     * @return Any? // 返回 Any? 对象
     */
    fun loadObjectWithFieldName(objectValue: Any?, fieldName: String?): Any? {
        if (objectValue == null || fieldName.isNullOrEmpty()) {
            return null
        }

        // Try 捕获
        try {
            // 获取最初得对象字段
            var currentClass: Class<*>? = objectValue.javaClass
            // 循环检点计次
            var inspectionCount = 0

            while (currentClass != null) {
                // 获取所有的字段
                val classFields = currentClass.declaredFields
                // 暂存符合的字段
                var matchField: Field? = null

                for (fieldItem in classFields) {
                    // The runtime class is checked first, so a field declared there hides a parent
                    // field of the same name.
                    if (fieldItem.name == fieldName) {
                        matchField = fieldItem
                        break
                    }
                }

                if (matchField != null) {
                    matchField.isAccessible = true

                    return matchField[objectValue]
                }

                if (++inspectionCount > INSPECTION_DEPTH_MAX) {
                    return null
                }

                // 深入查找父类
                currentClass = currentClass.superclass
            }
        } catch (error: Throwable) {

            MediaCommonHelper.handleMediaException(error)
        }

        // 返回空
        return null
    }

    /**
     * 根据字段名称获取该字段的值，支持深层级字段名称加载
     * @param mediaObject Any? // Any 对象
     * @param valueFields ArrayList<String>? // 字段名称集合
     * @return Any? // 返回 Any? 对象
     */
    fun loadObjectWithFieldNames(mediaObject: Any?, valueFields: ArrayList<String>?): Any? {
        if (mediaObject == null || valueFields.isNullOrEmpty()) {
            return null
        }

        // 执行 Try 捕获
        return runCatching {
            // 母体类名与哈希值拼接的字段路径
            var cacheKey = "${mediaObject.javaClass.name}_${mediaObject.hashCode()}"
            // 缓存数据
            var fieldValue: Any? = mediaObject

            // Each name is looked up on the value found for the previous name. For ["a", "b"],
            // field a is read from mediaObject, then field b from that value. A null at any step
            // ends the chain with null. Each step starts its own depth count of up to 16 classes.
            for (fieldItem in valueFields) {
                cacheKey += "_$fieldItem"

                // 获取字段数据
                fieldValue = loadObjectWithFieldName(fieldValue, fieldItem)
                    ?: // 为空时直接返回空
                    return@runCatching null
            }

            // 返回成功
            fieldValue
        }.onFailure {
            // 抛出异常
            MediaCommonHelper.handleMediaException(it)
        }.getOrNull()
    }

    /**
     * 加载拥有对应类名的某个 Object 对象
     * @param objectValue Any? // Object 对象
     * @param fieldClassName String? // 字段类名
     * @return ArrayList<Any?>? // 返回 ArrayList<Any?>? 对象
     */
    fun loadObjectsWithClassName(objectValue: Any?, fieldClassName: String?): ArrayList<Any?>? {
        if (objectValue == null || fieldClassName.isNullOrEmpty()) {
            return null
        }

        try {
            // 获取最初得对象字段
            var currentClass: Class<*>? = objectValue.javaClass
            // 对象集合
            val objects = ArrayList<Any?>()
            // 循环检点计次
            var inspectionCount = 0

            while (currentClass != null) {
                // 获取所有的字段
                val classFields = currentClass.declaredFields
                // 搜索到的字段集合
                val matchFields = ArrayList<Field>()

                // Collects every matching field, but only from the first class in the chain that
                // has any match. For a runtime class with two matching fields and a parent with
                // one, the result holds 2 values.
                for (fieldItem in classFields) {
                    if (fieldItem.type.name == fieldClassName) {
                        matchFields.add(fieldItem)
                    }
                }

                // Values are added in declaredFields order and may include nulls. If reading any
                // one of them throws, the partly filled list is dropped and null is returned.
                if (matchFields.isNotEmpty()) {
                    for (itemValue in matchFields) {
                        itemValue.isAccessible = true

                        objects.add(itemValue[objectValue])
                    }

                    // 返回对象
                    return objects
                }

                // Returns null, not an empty list, when no class in the walk has a matching field.
                if (++inspectionCount > INSPECTION_DEPTH_MAX) {
                    // 返回 null
                    return null
                }

                // 深入查找父类
                currentClass = currentClass.superclass
            }

            // 未找到匹配字段
            return null
        } catch (error: Throwable) {

            MediaCommonHelper.handleMediaException(error)
        }

        // 返回空
        return null
    }

    /**
     * 加载拥有对应字段类名的某个 Object 对象
     * @param objectValue Any? // Object 对象
     * @param fieldClassName String? // 字段类名
     * @return ArrayList<Any?>? // 返回 ArrayList<Any?>? 对象
     */
    fun loadObjectsWithFieldClass(objectValue: Any?, fieldClassName: String?): ArrayList<Any?>? {
        if (objectValue == null || fieldClassName.isNullOrEmpty()) {
            return null
        }

        try {
            // 获取最初得对象字段
            var currentClass: Class<*>? = objectValue.javaClass
            // 对象集合
            val objects = ArrayList<Any?>()
            // 循环检点计次
            var inspectionCount = 0

            while (currentClass != null) {
                // 获取所有的字段
                val classFields = currentClass.declaredFields
                // 搜索到的字段集合
                val matchFields = ArrayList<Field>()

                // Same matching and result shape as loadObjectsWithClassName.
                for (fieldItem in classFields) {
                    if (fieldItem.type.name == fieldClassName) {
                        matchFields.add(fieldItem)
                    }
                }

                if (matchFields.isNotEmpty()) {
                    for (itemValue in matchFields) {
                        itemValue.isAccessible = true

                        objects.add(itemValue[objectValue])
                    }

                    // 返回对象
                    return objects
                }

                if (++inspectionCount > INSPECTION_DEPTH_MAX) {
                    // 返回 null
                    return null
                }

                // 深入查找父类
                currentClass = currentClass.superclass
            }

            // 未找到匹配字段
            return null
        } catch (error: Throwable) {

            MediaCommonHelper.handleMediaException(error)
        }

        // 返回空
        return null
    }
}

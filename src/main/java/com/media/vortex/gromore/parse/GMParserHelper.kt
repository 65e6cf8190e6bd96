package com.media.vortex.gromore.parse

import com.media.vortex.basic.manager.parse.MediaParserMethods
import com.media.vortex.basic.manager.parse.bean.MediaParserClass
import java.util.concurrent.ConcurrentHashMap

object GMParserHelper {

    /**
     * Follows a chain of steps, starting from mediaObject and applying each step to the object the
     * previous step produced. Returns the last object found, or null if the list is empty or any
     * step fails.
     */
    fun handleParseClassConfigList(
        platform: String,
        mediaType: String,
        mediaObject: Any?,
        params: ConcurrentHashMap<String, Any>,
        parseClassList: ArrayList<MediaParserClass>
    ): Any? {
        // Each step reads temp and replaces it, so list order is the path order. Reordering
        // entries changes what gets resolved.
        var temp = mediaObject
        var result: Any? = null
        parseClassList.forEach {
            // A methodName not listed here is skipped without error, leaving temp and result
            // unchanged.
            when (it.methodName) {
                "ClassName" -> {
                    temp = MediaParserMethods.loadObjectWithClassName(temp, it.fieldTypeName)
                    if (temp == null) {
                        // On failure both keys are written into the shared params map so the
                        // caller can report the cause. target names the step that failed.
                        params["media_action_type"] = "UNKNOWN"
                        params["parser_fail_reason"] =
                            "$platform${mediaType}广告解析异常(${it.target})"
                        // Because forEach is inline, this returns from handleParseClassConfigList
                        // itself, and later steps do not run.
                        return null
                    }
                    result = temp
                }
                "ClassNames" -> {
                    temp = MediaParserMethods.loadObjectWithClassNames(temp, it.fieldTypeNames)
                    if (temp == null) {
                        params["media_action_type"] = "UNKNOWN"
                        params["parser_fail_reason"] =
                            "$platform${mediaType}广告解析异常(${it.target})"
                        return null
                    }
                    result = temp
                }
                "ClassList" -> {
                    temp = MediaParserMethods.loadObjectsWithClassName(temp, it.fieldTypeName)
                    if (temp == null) {
                        params["media_action_type"] = "UNKNOWN"
                        params["parser_fail_reason"] =
                            "$platform${mediaType}广告解析异常(${it.target})"
                        return null
                    }
                    result = temp
                }
                "ClassNameList" -> {
                    temp = MediaParserMethods.loadObjectWithClassNameList(temp, it.fieldTypeNames)
                    if (temp == null) {
                        params["media_action_type"] = "UNKNOWN"
                        params["parser_fail_reason"] =
                            "$platform${mediaType}广告解析异常(${it.target})"
                        return null
                    }
                    result = temp
                }
                "DeclaringClassName" -> {
                    temp = MediaParserMethods.loadObjectWithDeclaringClass(
                        temp, it.fieldTypeName, it.declaringClassName)
                    if (temp == null) {
                        params["media_action_type"] = "UNKNOWN"
                        params["parser_fail_reason"] =
                            "$platform${mediaType}广告解析异常(${it.target})"
                        return null
                    }
                    result = temp
                }
                "FieldName" -> {
                    temp = MediaParserMethods.loadObjectWithFieldName(temp, it.fieldName)
                    if (temp == null) {
                        params["media_action_type"] = "UNKNOWN"
                        params["parser_fail_reason"] =
                            "$platform${mediaType}广告解析异常(${it.target})"
                        return null
                    }
                    result = temp
                }
                "DeclaringClassNames" -> {
                    temp = MediaParserMethods.loadObjectWithDeclaringClasses(
                        temp, it.fieldTypeNames, it.declaringClassNames)
                    if (temp == null) {
                        params["media_action_type"] = "UNKNOWN"
                        params["parser_fail_reason"] =
                            "$platform${mediaType}广告解析异常(${it.target})"
                        return null
                    }
                    result = temp
                }
            }
        }
        // Null here only when no entry matched a known methodName, for example an empty list.
        return result
    }

}

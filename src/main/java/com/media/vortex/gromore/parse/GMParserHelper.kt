/*
 * Resolves an object nested inside an ad-related media object by running a configured chain of
 * lookup steps. Each step is delegated to a MediaParserMethods loader chosen by the step's
 * methodName. Every step starts from the previous step's output, so the chain walks progressively
 * deeper. The first step that yields null stops the walk, writes failure markers into the caller's
 * params map and makes the whole call return null.
 */
package com.media.vortex.gromore.parse

import com.media.vortex.basic.manager.parse.MediaParserMethods
import com.media.vortex.basic.manager.parse.bean.MediaParserClass
import java.util.concurrent.ConcurrentHashMap

object GMParserHelper {

    /**
     * Returns the output of the last recognised step. An empty list, or one whose methodNames are
     * all unrecognised, returns null rather than mediaObject. Example: steps [FieldName,
     * ClassName] first read a field from mediaObject, then load from that field's value, and the
     * second output is returned.
     */
    fun handleParseClassConfigList(
        platform: String,
        mediaType: String,
        mediaObject: Any?,
        params: ConcurrentHashMap<String, Any>,
        parseClassList: ArrayList<MediaParserClass>
    ): Any? {
        // Each step reads currentObject and replaces it, so list order is the path order.
        // Reordering entries changes what gets resolved.
        var currentObject = mediaObject
        var result: Any? = null
        parseClassList.forEach {
            // A methodName not listed here is skipped without error, leaving currentObject and
            // result unchanged.
            when (it.methodName) {
                "ClassName" -> {
                    currentObject = MediaParserMethods.loadObjectWithClassName(currentObject, it.fieldTypeName)
                    if (currentObject == null) {
                        // Failure markers go into the shared params map, so the caller can read
                        // the action type and a reason naming the platform, mediaType and the
                        // failing step's target. A successful run leaves params untouched.
                        params["media_action_type"] = "UNKNOWN"
                        params["parser_fail_reason"] =
                            "$platform${mediaType}广告解析异常(${it.target})"
                        // forEach is inline, so this return exits handleParseClassConfigList
                        // itself and skips all remaining steps.
                        return null
                    }
                    result = currentObject
                }
                "ClassNames" -> {
                    // Same chaining as ClassName, but passes the step's fieldTypeNames list
                    // instead of a single fieldTypeName.
                    currentObject = MediaParserMethods.loadObjectWithClassNames(currentObject, it.fieldTypeNames)
                    if (currentObject == null) {
                        params["media_action_type"] = "UNKNOWN"
                        params["parser_fail_reason"] =
                            "$platform${mediaType}广告解析异常(${it.target})"
                        return null
                    }
                    result = currentObject
                }
                "ClassList" -> {
                    // Uses the plural loader loadObjectsWithClassName with a single fieldTypeName.
                    currentObject = MediaParserMethods.loadObjectsWithClassName(currentObject, it.fieldTypeName)
                    if (currentObject == null) {
                        params["media_action_type"] = "UNKNOWN"
                        params["parser_fail_reason"] =
                            "$platform${mediaType}广告解析异常(${it.target})"
                        return null
                    }
                    result = currentObject
                }
                "ClassNameList" -> {
                    currentObject = MediaParserMethods.loadObjectWithClassNameList(currentObject, it.fieldTypeNames)
                    if (currentObject == null) {
                        params["media_action_type"] = "UNKNOWN"
                        params["parser_fail_reason"] =
                            "$platform${mediaType}广告解析异常(${it.target})"
                        return null
                    }
                    result = currentObject
                }
                "DeclaringClassName" -> {
                    // Passes declaringClassName alongside fieldTypeName to the loader.
                    currentObject = MediaParserMethods.loadObjectWithDeclaringClass(
                        currentObject, it.fieldTypeName, it.declaringClassName)
                    if (currentObject == null) {
                        params["media_action_type"] = "UNKNOWN"
                        params["parser_fail_reason"] =
                            "$platform${mediaType}广告解析异常(${it.target})"
                        return null
                    }
                    result = currentObject
                }
                "FieldName" -> {
                    // Looks up by fieldName rather than by a type name.
                    currentObject = MediaParserMethods.loadObjectWithFieldName(currentObject, it.fieldName)
                    if (currentObject == null) {
                        params["media_action_type"] = "UNKNOWN"
                        params["parser_fail_reason"] =
                            "$platform${mediaType}广告解析异常(${it.target})"
                        return null
                    }
                    result = currentObject
                }
                "DeclaringClassNames" -> {
                    // List form of DeclaringClassName, passing fieldTypeNames together with
                    // declaringClassNames.
                    currentObject = MediaParserMethods.loadObjectWithDeclaringClasses(
                        currentObject, it.fieldTypeNames, it.declaringClassNames)
                    if (currentObject == null) {
                        params["media_action_type"] = "UNKNOWN"
                        params["parser_fail_reason"] =
                            "$platform${mediaType}广告解析异常(${it.target})"
                        return null
                    }
                    result = currentObject
                }
            }
        }
        // Reached only when no step produced null.
        return result
    }

}

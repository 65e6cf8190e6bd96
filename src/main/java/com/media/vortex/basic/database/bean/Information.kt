package com.media.vortex.basic.database.bean

import com.google.gson.annotations.SerializedName
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.gson
import java.io.Serializable

class Information : Serializable {

    /**
     * The title of information
     */
    @SerializedName("title")
    var title: String = ""

    /**
     * The type information of information
     */
    @SerializedName("type")
    var type: String = ""

    /**
     * The value information of information
     */
    @SerializedName("value")
    var value: String = ""

    /**
     * The time of information
     */
    @SerializedName("time")
    var time: Long = 0

    /**
     * Check the validity of information field parameters
     *
     * @return Validity of parameters
     */
    fun checkParamsValidity(): Boolean {
        // type and time are not checked, so a record with an empty type and a zero time still
        // passes.
        return !(title.isEmpty() || value.isEmpty())
    }

    /**
     * Convert the value information to an object of the specified type
     *
     * @param className Specify the type of object
     * @return The converted specified type of object
     */
    fun <T> transformValue(className: Class<T>): T? {
        // An empty value returns null without calling Gson.
        if (value.isEmpty()) {
            return null
        }

        try {
            return gson.fromJson(value, className)
        } catch (throwable: Throwable) {
            // A parse failure is reported and ends as null, so callers cannot tell bad JSON from
            // an empty value.
            MediaCommonHelper.handleMediaException(throwable)
        }
        return null
    }

    override fun toString(): String {
        return "Information(title='$title', type='$type', value='$value', time=$time)"
    }
}

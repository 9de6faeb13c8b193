/*
 * Wraps one reused Gson instance. Both fromJson forms return null for a null or empty JSON text.
 */
package app.util

import com.google.gson.Gson
import java.lang.reflect.Type

/** The app's JSON converter: Gson, with the class first when a JSON text is read. */
class JsonConverter {

    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    fun <T> fromJson(clazz: Class<T>, json: String?): T? = gson.fromJson(json, clazz)

    /**
     * Takes a Type, so generic targets such as a list of a model class keep their element type.
     */
    fun <T> fromJson(json: String?, type: Type): T? = gson.fromJson(json, type)
}

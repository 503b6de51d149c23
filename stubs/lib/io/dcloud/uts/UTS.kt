// Stand-in for the JavaScript app runtime's Android API (package io.dcloud.uts), which no registry serves.
// It holds only the members the modules call, plus the host's side: `UTSAndroid.host(...)` hands it the
// host activity and app context, and `UTSAndroid.deliverActivityResult(...)` plays the host's onActivityResult.
package io.dcloud.uts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.util.concurrent.CopyOnWriteArrayList

object UTSAndroid {
    private var appContext: Context? = null
    private var uniActivity: Activity? = null
    private val activityResultListeners = CopyOnWriteArrayList<(Int, Int, Intent?) -> Unit>()

    /** The host's part: set before any module file is first touched (they read these when they load). */
    fun host(activity: Activity?, context: Context?) {
        uniActivity = activity
        appContext = context
    }

    /** The host's part: what its Activity.onActivityResult hands on to the runtime. */
    fun deliverActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activityResultListeners.forEach { it(requestCode, resultCode, data) }
    }

    fun getAppContext(): Context? = appContext

    fun getUniActivity(): Activity? = uniActivity

    fun onAppActivityResult(callback: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
        activityResultListeners.add(callback)
    }

    fun getDispatcher(name: String?): UTSDispatcher = UTSDispatcher

    fun `typeof`(value: Any?): String = when (value) {
        null -> "object"
        is String -> "string"
        is Number -> "number"
        is Boolean -> "boolean"
        is Function<*> -> "function"
        else -> "object"
    }
}

/** Runs tasks later on the main thread, as the runtime's "main" dispatcher does. */
object UTSDispatcher {
    fun async(task: (param: Any?) -> Unit, param: Any? = null) {
        Handler(Looper.getMainLooper()).post { task(param) }
    }
}

private var timerIds = 0

fun setTimeout(callback: () -> Unit, timeout: Number? = null): Number {
    Handler(Looper.getMainLooper()).postDelayed({ callback() }, timeout?.toLong() ?: 0L)
    return ++timerIds
}

fun numberEquals(a: Any?, b: Any?): Boolean =
    if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b

object console {
    fun log(vararg args: Any?) = println(args.joinToString(" "))
    fun error(vararg args: Any?) = System.err.println(args.joinToString(" "))
}

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class JsonNotNull

open class UTSError(message: String?) : Exception(message)

abstract class UTSCallback {
    abstract fun invoke(vararg args: Any?): Any?
}

/** A JavaScript promise: the executor runs at once; the first resolve or reject settles it, later ones are ignored. */
open class UTSPromise<T>(executor: (resolve: (T) -> Unit, reject: (Any?) -> Unit) -> Unit) {
    internal val deferred = CompletableDeferred<T>()

    init {
        val reject = { reason: Any? ->
            deferred.completeExceptionally(reason as? Throwable ?: UTSError(reason?.toString()))
            Unit
        }
        try {
            executor({ deferred.complete(it) }, reject)
        } catch (e: Throwable) {
            reject(e)
        }
    }
}

fun <T> UTSPromise<T>.toDeferred(): Deferred<T> = deferred

open class UTSArray<E> : ArrayList<E>() {
    val length: Number get() = size

    fun push(vararg items: E): Number {
        addAll(items)
        return size
    }

    override fun toString(): String = joinToString(",", "[", "]") { toJson(it) }
}

/** The runtime's Map: its forEach hands the value first, then the key, as JavaScript's Map.forEach does. */
open class Map<K, V> : LinkedHashMap<K, V>() {
    fun forEach(callback: (value: V, key: K) -> Unit) {
        for ((key, value) in entries) callback(value, key)
    }
}

/** Base of the modules' result classes; prints as JSON of its properties. */
open class UTSObject {
    override fun toString(): String = toJson(properties(this))
}

/** A JSON object: its keys are the properties a subclass declares plus those parsed or assigned into it. */
open class UTSJSONObject {
    private val dynamicKeys = LinkedHashMap<String, Any?>()

    fun toMap(): Map<String, Any?> {
        val map = Map<String, Any?>()
        map.putAll(properties(this))
        map.putAll(dynamicKeys)
        return map
    }

    fun getString(key: String): String? = toMap()[key] as? String

    override fun toString(): String = toJson(toMap())

    companion object {
        /** JavaScript's Object.assign into a new object. */
        @Suppress("UNCHECKED_CAST")
        fun <T> assign(vararg sources: Any?): T {
            val target = UTSJSONObject()
            for (source in sources) {
                when (source) {
                    is UTSJSONObject -> target.dynamicKeys.putAll(source.toMap())
                    is kotlin.collections.Map<*, *> -> source.forEach { (k, v) -> target.dynamicKeys[k.toString()] = v }
                }
            }
            return target as T
        }
    }
}

object JSON {
    fun parse(text: String): Any? = fromJson(JsonParser.parseString(text))

    private fun fromJson(element: JsonElement): Any? = when {
        element.isJsonNull -> null
        element.isJsonArray -> UTSArray<Any?>().apply { element.asJsonArray.forEach { add(fromJson(it)) } }
        element.isJsonObject -> UTSJSONObject.assign<UTSJSONObject>(
            element.asJsonObject.entrySet().associate { it.key to fromJson(it.value) })
        element.asJsonPrimitive.isBoolean -> element.asBoolean
        element.asJsonPrimitive.isNumber -> element.asNumber.toDouble()
        else -> element.asString
    }
}

private fun properties(obj: Any): LinkedHashMap<String, Any?> {
    val result = LinkedHashMap<String, Any?>()
    var type: Class<*>? = obj.javaClass
    val chain = ArrayList<Class<*>>()
    while (type != null && type != UTSObject::class.java && type != UTSJSONObject::class.java && type != Any::class.java) {
        chain.add(0, type)
        type = type.superclass
    }
    for (c in chain) {
        for (field in c.declaredFields) {
            if (field.isSynthetic || field.name.contains('$') || java.lang.reflect.Modifier.isStatic(field.modifiers)) continue
            field.isAccessible = true
            result[field.name] = field.get(obj)
        }
    }
    return result
}

private fun toJson(value: Any?): String = when (value) {
    null -> "null"
    is String -> com.google.gson.JsonPrimitive(value).toString()
    is Number, is Boolean -> value.toString()
    is UTSObject, is UTSJSONObject, is UTSArray<*> -> value.toString()
    is kotlin.collections.Map<*, *> -> value.entries.joinToString(",", "{", "}") { toJson(it.key.toString()) + ":" + toJson(it.value) }
    is Iterable<*> -> value.joinToString(",", "[", "]") { toJson(it) }
    is Function<*> -> "\"[function]\""
    else -> toJson(value.toString())
}

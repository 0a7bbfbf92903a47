// Stand-in for Cloud Firestore's mapping between model objects and document fields: objects become maps through
// their public getters and fields, and documents become objects (no-arg constructor) through setters or fields, by
// property name. Stored values: null, Boolean, Long, Double, Date, String, List, Map.
package com.google.firebase.firestore

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

internal object Mapper {

    private class Property(val type: Type, val set: (Any, Any?) -> Unit)
    private class Bean(val getters: Map<String, (Any) -> Any?>, val setters: Map<String, Property>)

    private val beans = ConcurrentHashMap<Class<*>, Bean>()

    /** The fields a document gets from [data]: a Map with String keys or a model object. */
    @Suppress("UNCHECKED_CAST")
    fun fields(data: Any): Map<String, Any?> =
        encode(data) as? Map<String, Any?> ?: throw IllegalArgumentException("Cannot store a ${data.javaClass.name} as a document")

    fun encode(value: Any?): Any? = when (value) {
        null, is String, is Boolean -> value
        is Long, is Int, is Short, is Byte -> value.toLong()
        is Double, is Float -> value.toDouble()
        is Char -> value.toString()
        is Date -> Date(value.time)
        is Enum<*> -> value.name
        is Map<*, *> -> LinkedHashMap<String, Any?>().apply {
            value.forEach { (k, v) -> put(k as? String ?: throw IllegalArgumentException("Map keys must be strings"), encode(v)) }
        }
        is Collection<*> -> value.map { encode(it) }
        else -> {
            val name = value.javaClass.name
            require(!name.startsWith("java.") && !name.startsWith("android.") && !name.startsWith("kotlin.")) {
                "Cannot store a value of type $name"
            }
            LinkedHashMap<String, Any?>().apply { bean(value.javaClass).getters.forEach { (k, get) -> put(k, encode(get(value))) } }
        }
    }

    fun <T> toObject(fields: Map<String, Any?>, type: Class<T>): T {
        val instance = try {
            type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Could not deserialize: ${type.name} has no no-argument constructor", e)
        }
        val setters = bean(type).setters
        for ((name, value) in fields) {
            val property = setters[name] ?: continue
            val converted = decode(value, property.type, name)
            if (converted == null && property.type is Class<*> && property.type.isPrimitive) continue
            try {
                property.set(instance!!, converted)
            } catch (e: InvocationTargetException) {
                throw RuntimeException("Could not deserialize field '$name' of ${type.name}", e.cause)
            }
        }
        return instance
    }

    private fun decode(value: Any?, type: Type, name: String): Any? {
        if (value == null) return null
        val raw = rawClass(type)
        val converted: Any? = when {
            raw == Any::class.java -> copy(value)
            raw == String::class.java -> value as? String
            raw == Int::class.javaPrimitiveType || raw == Int::class.javaObjectType -> (value as? Number)?.toInt()
            raw == Long::class.javaPrimitiveType || raw == Long::class.javaObjectType -> (value as? Number)?.toLong()
            raw == Double::class.javaPrimitiveType || raw == Double::class.javaObjectType -> (value as? Number)?.toDouble()
            raw == Float::class.javaPrimitiveType || raw == Float::class.javaObjectType -> (value as? Number)?.toFloat()
            raw == Boolean::class.javaPrimitiveType || raw == Boolean::class.javaObjectType -> value as? Boolean
            Date::class.java.isAssignableFrom(raw) -> (value as? Date)?.let { Date(it.time) }
            raw.isEnum -> (value as? String)?.let { s -> raw.enumConstants?.firstOrNull { (it as Enum<*>).name == s } }
            raw.isAssignableFrom(LinkedHashMap::class.java) -> (value as? Map<*, *>)?.let { map ->
                LinkedHashMap<Any?, Any?>().apply { map.forEach { (k, v) -> put(k, decode(v, typeArgument(type, 1), name)) } }
            }
            raw.isAssignableFrom(ArrayList::class.java) -> (value as? List<*>)?.mapTo(ArrayList()) { decode(it, typeArgument(type, 0), name) }
            else -> @Suppress("UNCHECKED_CAST") (value as? Map<String, Any?>)?.let { toObject(it, raw) }
        }
        return converted ?: throw RuntimeException("Could not deserialize field '$name': ${value.javaClass.simpleName} is not a ${raw.simpleName}")
    }

    private fun copy(value: Any): Any = when (value) {
        is Date -> Date(value.time)
        is Map<*, *> -> LinkedHashMap(value.mapValues { (_, v) -> v?.let { copy(it) } })
        is List<*> -> value.mapTo(ArrayList()) { it?.let { v -> copy(v) } }
        else -> value
    }

    private fun rawClass(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> rawClass(type.rawType)
        is WildcardType -> rawClass(type.upperBounds[0])
        else -> Any::class.java
    }

    private fun typeArgument(type: Type, index: Int): Type =
        (type as? ParameterizedType)?.actualTypeArguments?.getOrNull(index) ?: Any::class.java

    /** "getFirstName" -> "firstName", "isSeen" -> "seen", "getURL" -> "URL". */
    private fun propertyName(name: String): String =
        if (name.length > 1 && name[0].isUpperCase() && name[1].isUpperCase()) name else name.replaceFirstChar { it.lowercaseChar() }

    private fun bean(type: Class<*>): Bean = beans.getOrPut(type) {
        val methods = type.methods.filter {
            !Modifier.isStatic(it.modifiers) && !it.isSynthetic && !it.isBridge && it.declaringClass != Any::class.java
        }
        val getters = LinkedHashMap<String, (Any) -> Any?>()
        for (m: Method in methods.filter { it.parameterCount == 0 && it.returnType != Void.TYPE }) {
            val name = when {
                m.name.length > 3 && m.name.startsWith("get") -> m.name.substring(3)
                m.name.length > 2 && m.name.startsWith("is") &&
                    (m.returnType == Boolean::class.javaPrimitiveType || m.returnType == Boolean::class.javaObjectType) -> m.name.substring(2)
                else -> continue
            }
            getters[propertyName(name)] = { m.invoke(it) }
        }
        for (f in type.fields.filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) }) {
            getters.putIfAbsent(f.name) { f.get(it) }
        }
        val setters = HashMap<String, Property>()
        for (m in methods.filter { it.parameterCount == 1 && it.name.length > 3 && it.name.startsWith("set") }) {
            setters.putIfAbsent(propertyName(m.name.substring(3)), Property(m.genericParameterTypes[0]) { o, v -> m.invoke(o, v) })
        }
        var c: Class<*>? = type
        while (c != null && c != Any::class.java) {
            for (f: Field in c.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }) {
                if (f.name in setters) continue
                f.isAccessible = true
                setters[f.name] = Property(f.genericType) { o, v -> f.set(o, v) }
            }
            c = c.superclass
        }
        Bean(getters, setters)
    }
}

package json

import json.util.JsonUtils
import java.io.Reader
import java.lang.reflect.Type

/** Kotlin forms of [JsonUtils] for the app's callers. */
fun Any?.toJson(): String = JsonUtils.toJson(this)

@Suppress("UNCHECKED_CAST")
fun <T> String?.fromJsonString(type: Type): T? = JsonUtils.fromJsonString(this, type) as T?

fun <T> String?.fromJsonString(cls: Class<T>): T? = JsonUtils.fromJsonString(this, cls)

fun <T> Reader.fromJsonReader(cls: Class<T>): T? = JsonUtils.fromJsonReader(this, cls)

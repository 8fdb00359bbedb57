/*
 * Stateless top-level helpers, exposed to Java under the MiscUtils class name. They cover lookups
 * from 1-based integer codes to constant names, string concatenation, a linear transform, copying
 * a cursor value into JSON, and binding item-click listeners.
 */
@file:JvmName("MiscUtils")

package id.co.ixvonex.mdismojava

import android.content.ContentValues
import android.database.Cursor
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlin.coroutines.CoroutineContext

import org.json.JSONObject

fun singleContentValues(key: String?, value: String?): ContentValues = ContentValues().apply { put(key, value) }

/**
 * Codes start at 1. Any other value, including 0, returns the literal text "null"; for example,
 * dataSourceName(2) is "TRANSFORMED". The name lookups below follow the same rule.
 */
fun dataSourceName(value: Int): String = when (value) {
    1 -> "SOURCE"
    2 -> "TRANSFORMED"
    3 -> "NONE"
    else -> "null"
}

fun resultStatusName(value: Int): String = when (value) {
    1 -> "OK"
    2 -> "TRANSIENT_ERROR"
    3 -> "FATAL_ERROR"
    4 -> "INVALID_PAYLOAD"
    else -> "null"
}

fun anchorName(value: Int): String = when (value) {
    1 -> "UNKNOWN"
    2 -> "HORIZONTAL_DIMENSION"
    3 -> "VERTICAL_DIMENSION"
    4 -> "LEFT"
    5 -> "RIGHT"
    6 -> "TOP"
    7 -> "BOTTOM"
    8 -> "BASELINE"
    else -> "null"
}

fun stageName(value: Int): String = when (value) {
    1 -> "INITIALIZE"
    2 -> "SWITCH_TO_SOURCE_SERVICE"
    3 -> "DECODE_DATA"
    else -> "null"
}

fun runStageName(value: Int): String = when (value) {
    1 -> "INITIALIZE"
    2 -> "RESOURCE_CACHE"
    3 -> "DATA_CACHE"
    4 -> "SOURCE"
    5 -> "ENCODE"
    6 -> "FINISHED"
    else -> "null"
}

/**
 * Always throws. The Nothing return type lets callers use it where a value is expected.
 */
fun failNull(): Nothing = throw NullPointerException()

/**
 * Returns normally only for a null element; any non-null element throws.
 */
fun rejectElement(key: CoroutineContext.Element?) {
    if (key != null) {
        throw ClassCastException()
    }
}

fun appendCenterColor(center: center, value: Int?, builder: StringBuilder, separator: String?) {
    builder.append(center.warna(value)).append(separator)
}

/**
 * If the source column holds null, JSONObject.put removes that field. The function returns the
 * string from the other column, which may be null.
 */
fun putStringAndGetColumn(cursor: Cursor, sourceColumn: Int, json: JSONObject, field: String, nextSourceColumn: Int): String? {
    json.put(field, cursor.getString(sourceColumn))
    return cursor.getString(nextSourceColumn)
}

/**
 * For example, value 5, origin 1, scale 2 and offset 3 give (5-1)*2+3 = 11.
 */
fun scaleAndOffset(value: Float, origin: Float, scale: Float, offset: Float): Float {
    return ((value - origin) * scale) + offset
}

/**
 * Reads the clock on every call and uses the formatter's own pattern and time zone.
 */
fun formatNow(formatter: SimpleDateFormat): String = formatter.format(Calendar.getInstance().time)

fun concatLong(prefix: String, value: Long): String {
    return StringBuilder(prefix).append(value).toString()
}

fun concatInt(prefix: String, value: Int): String {
    return StringBuilder(prefix).append(value).toString()
}

/**
 * A null separator is appended as the text "null", as StringBuilder does for any null string.
 */
fun concatIntStringInt(prefix: String, first: Int, separator: String?, second: Int): String {
    return StringBuilder(prefix).append(first).append(separator).append(second).toString()
}

fun concatStrings(first: String?, second: String?): StringBuilder = StringBuilder().append(first).append(second)

fun addInt(first: Int, second: Int): Int = first + second

fun appendIntAndString(builder: StringBuilder, value: Int, suffix: String?): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

/**
 * Replaces any item-click listener already set on the field.
 */
fun bindSuggestionClick(owner: ppi, adapter: ArrayAdapter<*>, key: String, value: Int, field: AutoCompleteTextView) {
    field.setOnItemClickListener(ItemClickDispatcher(owner, adapter, key, value))
}

fun bindFieldClick(owner: ppi, key: String, value: Int, field: AutoCompleteTextView) {
    field.setOnItemClickListener(PpiItemClickListener(owner, key, value))
}

/*
 * Formats a Point's value with a pattern taken from a string resource, always using English-locale
 * formatting.
 */
@file:JvmName("GreenProgramKt")

package jp.co.jalrelin.exreserve.model

import android.content.Context

import java.util.Locale

import jp.co.jalrelin.exreserve.R

fun Point.formatPoint(context: Context): String {
    val format = context.getString(R.string.point_format_non_pt)
    return String.format(Locale.ENGLISH, format, this.value)
}

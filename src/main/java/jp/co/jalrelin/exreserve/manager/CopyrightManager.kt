package jp.co.jalrelin.exreserve.manager

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import java.io.IOException

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.util.TextFileUtil

import org.json.JSONException
import org.json.JSONObject

class CopyrightManager private constructor() {

    companion object {
        private val lazyInstance: CopyrightManager by lazy {
            CopyrightManager()
        }

        fun getInstance(): CopyrightManager = lazyInstance
    }

    fun buildCopyrightText(context: Context): SpannableStringBuilder {
        val contentBuilder = SpannableStringBuilder()

        try {
            val jsonString = TextFileUtil.readAssetText(context, "licenses.json")
            val root = JSONObject(jsonString)
            val libraries = root.getJSONArray("libraries")
            // Each license template is followed by a newline, except for the last entry, which
            // ends the text without a trailing line break.
            var delim = "%s\n"

            for (i in 0 until libraries.length()) {
                val jsonObject = libraries.getJSONObject(i)
                val libraryName = jsonObject.getString("libraryName")
                // optString makes the statement optional; the HTML &copy; entity is rewritten as
                // (c) for plain display.
                val copyrightStatement = jsonObject.optString("copyrightStatement").replace("&copy;", "(c)")
                val normalizedLicense = jsonObject.getString("normalizedLicense")
                // A label that maps to none reaches the else branch and continues, skipping the
                // library entirely; an empty normalizedLicense also matches none, through its
                // empty label.
                var copyrightTemplate = when (LicenseCategory.fromLabel(normalizedLicense)) {
                    LicenseCategory.apache2 -> TextFileUtil.readRawText(context, R.raw.copyright_template_apache2)
                    LicenseCategory.bsd3 -> TextFileUtil.readRawText(context, R.raw.copyright_template_bsd3)
                    LicenseCategory.epl -> TextFileUtil.readRawText(context, R.raw.copyright_template_epl)
                    LicenseCategory.mit -> TextFileUtil.readRawText(context, R.raw.copyright_template_mit)
                    LicenseCategory.android_sdk_license -> TextFileUtil.readRawText(context, R.raw.copyright_template_android_sdk_license)
                    LicenseCategory.evergage -> TextFileUtil.readRawText(context, R.raw.copyright_template_evergage)
                    LicenseCategory.apps_flyer -> TextFileUtil.readRawText(context, R.raw.copyright_template_apps_flyer)
                    else -> continue
                }

                // The last-entry check uses the array index, so if the final library is skipped,
                // the library before it keeps its trailing newline.
                if (i + 1 == libraries.length()) {
                    delim = "%s"
                    // Strips the trailing newline of the template, for example "...LICENSE.\n"
                    // becomes "...LICENSE.", so the output does not end in a blank line.
                    copyrightTemplate = copyrightTemplate.replace("\n$".toRegex(), "")
                }

                // The heading is "■ " plus the library name and a blank line, then colored black
                // through colorize.
                val libraryText = String.format("■ %s\n\n", libraryName)
                contentBuilder.append(libraryText.colorize(context))

                if (copyrightStatement.isNotEmpty()) {
                    val copyrightText = String.format("%s\n\n", copyrightStatement)
                    contentBuilder.append(copyrightText)
                }

                val licenseText = String.format(delim, copyrightTemplate)
                contentBuilder.append(licenseText)
            }
        } catch (e: JSONException) {
            // don't throw error. Just ignore.
        } catch (e: IOException) {
            // don't throw error. Just ignore.
        }

        return contentBuilder
    }

    private fun String.colorize(context: Context): SpannableString {
        val string = SpannableString(this)
        val black = ContextCompat.getColor(context, R.color.black)
        // The span covers the whole string, from 0 to its length.
        string.setSpan(ForegroundColorSpan(black), 0, string.length, 0)

        return string
    }

    /**
     * Maps normalizedLicense labels from licenses.json to raw template resources; none, with its
     * empty label, is the fallback.
     */
    private enum class LicenseCategory(val label: String) {

        apache2("apache2"),
        bsd3("bsd_3_clauses"),
        epl("Eclipse Public License"),
        mit("mit"),
        android_sdk_license("android_software_development_kit_license"),
        evergage("Evergage Terms of Service"),
        apps_flyer("AppsFlyerLicense"),
        none(""),
        ;

        companion object {
            /**
             * Linear search by exact, case-sensitive label; for example "MIT" does not match mit
             * and falls back to none.
             */
            fun fromLabel(label: String): LicenseCategory {
                values().forEach {
                    if (it.label == label) {
                        return it
                    }
                }

                return none
            }
        }
    }
}

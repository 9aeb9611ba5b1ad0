/*
 * Keeps one shared GsonXml instance, built once with Android's pull parser and same-name list
 * handling, and uses it to map an XML string onto an object of the requested class.
 */
package jp.co.jalrelin.exreserve.api.config

import android.util.Xml
import com.stanfy.gsonxml.GsonXmlBuilder
import com.stanfy.gsonxml.XmlParserCreator
import org.xmlpull.v1.XmlPullParser

object XmlParser {
    private val xmlParserCreator: () -> XmlPullParser = {
        try {
            Xml.newPullParser()
        } catch (e: Exception) {
            // A failure to create the parser is rethrown as an unchecked exception that keeps the
            // original cause.
            throw RuntimeException(e)
        }
    }

    private val gsonXml = GsonXmlBuilder().run {
        setXmlParserCreator(XmlParserCreator { xmlParserCreator.invoke() })  // XmlParserを設定
        setSameNameLists(true)  // ビルダーの真偽値オプションを有効にする
        create()
    }
    fun <T> parse(xml: String, clazz: Class<T>): T {
        return gsonXml.fromXml(xml, clazz)
    }
}

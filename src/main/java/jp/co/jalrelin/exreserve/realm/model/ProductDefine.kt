/*
 * Stores a product's name and description in one language under a product code.
 * DatabaseManager.findProduct looks that code up using the first two characters of a ticket code.
 */
package jp.co.jalrelin.exreserve.realm.model

import io.realm.RealmObject

open class ProductDefine : RealmObject() {
    var name: String? = null
        private set
    var description: String? = null
        private set
    var language: String? = null
        private set
    var code: String? = null
        private set

    fun updateName(value: String?) {
        name = value
    }

    fun updateDescription(value: String?) {
        description = value
    }

    fun updateLanguage(value: String?) {
        language = value
    }

    fun updateCode(value: String?) {
        code = value
    }

    /**
     * These strings are used as query field names and must match the property names.
     */
    companion object {
        val languageKey: String = "language"
        val codeKey: String = "code"
        val nameKey: String = "name"
        val descriptionKey: String = "description"
    }

}

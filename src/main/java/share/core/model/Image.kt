/*
 * Data models that Gson builds from the remote JSON lists; only Image is Serializable, so it alone
 * travels in intents.
 */
package share.core.model

import java.io.Serializable

data class Image(val id: Int, val thumb: String, val url: String, val category: String) : Serializable {
    fun hdUrl() = url
}

data class Category(val name: String, val thumb: String)

data class AppItem(val name: String, val icon: String, val packageName: String)

package share.foundation.data

/**
 * Only the URL fields and tag may be null; the other fields are required.
 */
data class App(
    val nameVersion : String,// nama+version nama +version
    val buildVersion : Int,
    val source: String,
    val forceUpdate: Boolean, // forceupdate
    val privacyAndPolicyUrl: String?, // link pp
    val imagesUrl : String?, // link image
    val categoriesUrl : String?, // link kategori
    val moreAppUrl : String?, // link more app
    val tag : String?, // tag
)

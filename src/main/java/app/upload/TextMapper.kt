package app.upload

/** Maps one text to another (e.g. a resource URL to the path that is uploaded). */
fun interface TextMapper {
    fun map(text: String): String
}

package f1

/** A placeholder of a Template: its token is the placeholder constant's string value. */
sealed class TemplateKey(val token: String) {
    /** A placeholder in a share text. */
    class Text(placeholder: Any) : TemplateKey(placeholder.toString())

    /** A parameter placeholder in a share link. */
    class Link(param: Any) : TemplateKey(param.toString())
}

package f1

/**
 * A text or link with placeholders: put replaces every occurrence of a key's token (inside the
 * optional start and end marks of a link) with the value, format returns the result.
 */
class Template private constructor(private var text: String, private val start: String, private val end: String) {

    fun put(key: TemplateKey, value: String?): Template {
        text = text.replace(start + key.token + end, value ?: "")
        return this
    }

    fun format(): String = text

    companion object {
        @JvmStatic
        fun ofText(text: String): Template = Template(text, "", "")

        @JvmStatic
        fun ofLink(link: String, start: String?, end: String?): Template = Template(link, start ?: "", end ?: "")
    }
}

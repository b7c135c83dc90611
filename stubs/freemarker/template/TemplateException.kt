// Stands in for FreeMarker's TemplateException (not served): its two stack-trace printers.
package freemarker.template

import java.io.PrintStream
import java.io.PrintWriter

open class TemplateException(message: String? = null) : Exception(message) {
    fun b(out: PrintStream) = printStackTrace(out)

    fun c(out: PrintWriter) = printStackTrace(out)
}

// Stands in for Glide's DefaultImageHeaderParser.Reader and its exception (package-private in the served Glide).
package imageparsing

import java.io.IOException

interface ByteReader {
    fun readByte(): Short
    fun readUnsignedShort(): Int
    fun skip(total: Long): Long
    fun readFully(byteCount: Int, buffer: ByteArray): Int
}

class DefaultImageHeaderParser {
    interface Reader {
        class EndOfFileException : IOException("Unexpectedly reached end of a file")
    }
}

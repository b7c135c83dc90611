// Stands in for Glide's Encoder and Options as R8 renamed them.
package encoding

import java.io.File

class EncodeOptions

interface DataEncoder {
    fun encode(data: Any, file: File, options: EncodeOptions): Boolean
}

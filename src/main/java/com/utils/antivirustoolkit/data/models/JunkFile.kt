package com.utils.antivirustoolkit.data.models

/** A junk file of the scan result (the junk screen's name for a junk item). */
typealias JunkFile = junk.JunkItem

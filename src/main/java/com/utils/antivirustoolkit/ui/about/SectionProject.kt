package com.utils.antivirustoolkit.ui.about

import kotlinx.serialization.Serializable

/**
 * One third-party SDK of the licence list: `license` is the entry's title as the metadata file
 * names it, `version` the library version split off that title ("" when it has none), `text` the
 * licence text or its address.
 */
@Serializable
data class SectionProject(val license: String, val version: String, val text: String)

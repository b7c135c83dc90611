package com.android.volley.toolbox

import com.utils.antivirustoolkit.ui.about.SectionProject

/**
 * The app's sort order merged under a library package name; kind 8 (the only kind built) puts
 * the SDK licence entries in title order, ignoring case.
 */
class a_2(val kind: Int) : Comparator<SectionProject> {
    override fun compare(a: SectionProject, b: SectionProject): Int =
        a.license.compareTo(b.license, ignoreCase = true)
}

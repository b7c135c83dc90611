package license

import com.utils.antivirustoolkit.ui.about.SectionProject

/**
 * The app's sort order; kind 8 (the only kind built) puts the SDK licence entries in title order,
 * ignoring case.
 */
class LicenseComparator(val kind: Int) : Comparator<SectionProject> {
    override fun compare(a: SectionProject, b: SectionProject): Int =
        a.license.compareTo(b.license, ignoreCase = true)
}

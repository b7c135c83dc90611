package sections

import model.RecommendationType

/** Receives the junk-clean success screen's recommendation taps. */
interface SectionListener {
    /** Opens the tool the user picked. */
    fun openSection(section: RecommendationType)

    /** Hides the recommendation area once it is no longer needed. */
    fun hideProgress()
}

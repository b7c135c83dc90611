package listeners

import model.RecommendationType

/** What a recommendation card asks its screen: close the card, or open the recommended section. */
interface RecommendationListener {
    fun hideRecommendation()

    fun openSection(section: RecommendationType)
}

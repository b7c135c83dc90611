package com.utils.antivirustoolkit.ui.recommendation

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.navigation.NavDirections
import com.utils.antivirustoolkit.R
import databinding.ItemRecommendationBaseBinding
import listeners.RecommendationListener
import model.RecommendationType

/**
 * The recommendation card of a result screen: the first recommended section other than the
 * screen's own. Close hides the card, the button opens the section. With no such section the
 * card stays hidden.
 */
class RecommendationView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val binding = ItemRecommendationBaseBinding(
        LayoutInflater.from(context).inflate(R.layout.item_recommendation_base, this, true)
    )

    /** Binds with the screen's listener (ModalHelper): close → hideRecommendation, open → openSection. */
    fun bind(recommendations: LiveData<List<RecommendationType>>, current: RecommendationType, listener: RecommendationListener) {
        show(recommendations, current, { listener.hideRecommendation() }, { listener.openSection(it) })
    }

    /** Binds with a navigate function: open navigates to the section's screen, close hides the card. */
    fun bind(recommendations: LiveData<List<RecommendationType>>, current: RecommendationType, navigate: (NavDirections) -> Unit) {
        show(recommendations, current, { visibility = GONE }, { navigate(SectionDirections(it)) })
    }

    private fun show(
        recommendations: LiveData<List<RecommendationType>>,
        current: RecommendationType,
        close: () -> Unit,
        open: (RecommendationType) -> Unit
    ) {
        val update = { list: List<RecommendationType>? ->
            val type = list.orEmpty().firstOrNull { it != current && it != RecommendationType.ABOUT }
            visibility = if (type == null) GONE else VISIBLE
            if (type != null) {
                binding.type = type
                binding.closeButton.setOnClickListener { close() }
                binding.openButton.setOnClickListener { open(type) }
            }
        }
        update(recommendations.value)
        findViewTreeLifecycleOwner()?.let { owner -> recommendations.observe(owner) { update(it) } }
    }

    /** Where a section opens: its screen, or the progress screen that loads it first. */
    class SectionDirections(val type: RecommendationType) : NavDirections {
        override val actionId: Int = when (type) {
            RecommendationType.SENSORS_CALIBRATION -> R.id.sensorCalibrationFragment
            RecommendationType.ANTIVIRUS -> R.id.antivirusFragment
            RecommendationType.ABOUT -> R.id.aboutFragment
            else -> R.id.progressFragment
        }
        override val arguments: Bundle = Bundle().apply {
            if (actionId == R.id.progressFragment) putString("type", if (type == RecommendationType.JUNK) "JUNK_SCAN" else type.name)
        }
    }
}

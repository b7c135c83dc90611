package com.utils.antivirustoolkit.ui.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.managers.HiltFragment
import app.misc.ScreenClickListener
import com.utils.antivirustoolkit.R
import databinding.FragmentIntroProgressBinding
import databinding.ItemIntroProgressBinding
import dispatch.ActionDispatcher
import viewmodel.MainViewModel
import dispatch.TargetAction

/**
 * The first start's check-up intro: the steps fill one after another, then continue offers the
 * language sheet (when the app asks for it) and goes on.
 */
class IntroProgressFragment : HiltFragment() {
    lateinit var binding: FragmentIntroProgressBinding
    lateinit var viewModel: IntroProgressViewModel
    lateinit var mainViewModel: MainViewModel

    /** Whether the notification permission was asked for by this screen; it is asked once. */
    var notificationChecked = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_intro_progress, container, false)
        viewModel = ViewModelProvider(this)[IntroProgressViewModel::class.java]
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val steps = resources.getStringArray(R.array.intro_progress_steps).map { text ->
            ItemIntroProgressBinding(layoutInflater.inflate(R.layout.item_intro_progress, binding.steps, false)).also {
                it.title.text = text
                binding.steps.addView(it.root)
            }
        }
        viewModel.progress.observe(viewLifecycleOwner) { value ->
            steps.forEachIndexed { index, step -> step.bar.progress = (value - index * 100).coerceIn(0, 100) }
            binding.continueButton.visibility = if (value >= IntroProgressViewModel.MAX) View.VISIBLE else View.INVISIBLE
        }
        binding.continueButton.setOnClickListener(ScreenClickListener(this, 16))
    }

    /** Leaves the intro once the view allows: the notification check, then the permission intro or the dashboard. */
    fun proceed() {
        ActionDispatcher(23, this, TargetAction(this, 23)).invoke()
    }
}

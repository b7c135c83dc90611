/*
 * Runs the first-start intro: a ViewPager2 whose inline adapter builds one page per entry of the
 * intro title array and takes the text at the same index, so the text array must be at least as
 * long. The current page is kept in IntroViewModel and restored when the view is rebuilt. Continue
 * advances one page, or on the last page passes the click to a ScreenClickListener. navigateNext
 * chooses where the intro leads: the permission intro or the dashboard.
 */
package com.utils.antivirustoolkit.ui.intro

import app.helpers.Prefs
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.managers.HiltFragment
import app.misc.ScreenClickListener
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.MainActivity
import databinding.FragmentIntroBinding
import databinding.ItemIntroBinding
import viewmodel.MainViewModel

/** The first start's intro: a few pages on what the app does; continue on the last one goes on. */
class IntroFragment : HiltFragment() {
    lateinit var binding: FragmentIntroBinding
    lateinit var viewModel: IntroViewModel
    lateinit var mainViewModel: MainViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_intro, container, false)
        viewModel = ViewModelProvider(this)[IntroViewModel::class.java]
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titles = resources.getStringArray(R.array.intro_titles)
        val texts = resources.getStringArray(R.array.intro_texts)
        binding.pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Pages use a plain ViewHolder, and the item binding is rebuilt from itemView on every
            // bind.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                layoutInflater.inflate(R.layout.item_intro, parent, false)
            ) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = ItemIntroBinding(holder.itemView)
                item.title.text = titles[position]
                item.text.text = texts[position]
            }

            override fun getItemCount() = titles.size
        }
        // false restores the saved page without a scroll animation.
        binding.pager.setCurrentItem(viewModel.page, false)
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Every page change is stored, so a rebuilt view reopens on the same page.
                viewModel.page = position
            }
        })
        val finish = ScreenClickListener(this, 14)
        binding.continueButton.setOnClickListener {
            // With three titles, taps on pages 0 and 1 advance, and a tap on page 2 goes to
            // finish.
            if (binding.pager.currentItem < titles.size - 1) binding.pager.currentItem += 1 else finish.onClick(it)
        }
    }

    /** After the intro: the permission intro while storage access is missing, else the dashboard. */
    fun navigateNext() {
        if (mainViewModel.needsPermissionIntro()) {
            (activity as MainActivity).navigateToPermissionIntro()
        } else {
            val bundle = Bundle()
            // showPolicy stays true until the ALREADY_AGREED_1 flag is set; DashboardFragment then
            // shows the policy dialog and clears the argument.
            bundle.putBoolean("showPolicy", !Prefs.getFlag(requireContext(), "ALREADY_AGREED_1"))
            findNavController().navigate(R.id.dashboardFragment, bundle)
        }
    }
}

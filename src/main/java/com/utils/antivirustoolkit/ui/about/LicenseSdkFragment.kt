/*
 * Shows the app's third-party license list: it reads two raw license resources into sections,
 * sorts them, and hands a copy to a LicenseAdapter in the recycler view. Tapping a row opens a
 * details screen, which receives the whole sorted list as JSON together with the tapped entry's
 * position. The search view gets its own query listener built from this fragment.
 */
package com.utils.antivirustoolkit.ui.about

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import license.LicenseComparator
import com.utils.antivirustoolkit.R
import databinding.FragmentAboutSdkBinding
import display.SystemBars
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import license.LicenseAdapter
import license.LicenseQueryListener
import model.RecommendationType
import oss.SectionRepositoryHolder
import ui.actions.ActionRunnable
import viewmodel.MainViewModel

class LicenseSdkFragment : Fragment() {

    lateinit var binding: FragmentAboutSdkBinding
    lateinit var adapter: LicenseAdapter
    var licenses: List<SectionProject> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_about_sdk, container, false)
        val viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

        binding.lifecycleOwner = this
        binding.toolbar.setType(RecommendationType.DEVICE_INFO)

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        SystemBars.setupSystemBars(requireActivity())
        // Top and bottom padding equal to the status and navigation bar heights keep the content
        // clear of the system bars set up on the line before.
        binding.root.setPadding(0, SystemBars.statusBarHeight(requireActivity()), 0, SystemBars.navigationBarHeight(requireActivity()))
        Handler(Looper.getMainLooper()).postDelayed(ActionRunnable(this, 8), 100)

        binding.toolbar.demoMode.visibility = View.GONE
        binding.toolbar.actionButton.setOnClickListener {
            findNavController().popBackStack()
        }

        val inputStream1 = resources.openRawResource(R.raw.third_party_license_metadata)


        val inputStream2 = resources.openRawResource(R.raw.third_party_licenses)
        // If loading or sorting throws, the trace is printed and licenses keeps its empty default,
        // so the adapter below starts with no rows and the screen still opens.
        try {


            val sections = SectionRepositoryHolder.load(inputStream1, inputStream2)


            licenses = sections.sortedWith(LicenseComparator(8))

        } catch (e: Exception) {
            e.printStackTrace()
        }


        // The adapter gets its own mutable copy, so changes it makes to its rows leave licenses
        // untouched; the click handler searches and serializes licenses.
        adapter = LicenseAdapter(licenses.toMutableList()) { project ->

            // Ambil index project tsb di daftar
            val index = licenses.indexOfFirst {
                it.license == project.license && it.version == project.version
            }

            if (index != -1) {

                val bundle = Bundle().apply {
                    putString("licenses_json", Json { ignoreUnknownKeys = true }
                        .encodeToString(ListSerializer(SectionProject.serializer()), licenses))
                    putInt("project_index", index)
                }
                findNavController().navigate(
                    R.id.action_licenseSdkFragment_to_licenseArticleDetailsFragment, bundle
                )
            }
        }

        binding.recyclerView.adapter = adapter



        binding.searchView.setOnQueryTextListener(LicenseQueryListener(this))
    }



}

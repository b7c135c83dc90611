/*
 * Shows one licence. onViewCreated decodes the JSON list of SectionProject passed as the
 * `licenses_json` argument and shows the entry at `project_index`, with the title above the text.
 */
package com.utils.antivirustoolkit.ui.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.utils.antivirustoolkit.R
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** One SDK's licence: the entry `project_index` of the list in `licenses_json`. */
class LicenseArticleDetailsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_license_article, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when the fragment has no arguments. getInt returns 0 when
        // `project_index` is absent, so the first entry is then shown.
        val args = requireArguments()
        val licenses = Json { ignoreUnknownKeys = true }
            .decodeFromString(ListSerializer(SectionProject.serializer()), args.getString("licenses_json").orEmpty())
        val project = licenses[args.getInt("project_index")]
        // With an empty version, for example license "MIT" and version "", the template gives "MIT
        // " and trim leaves "MIT".
        view.findViewById<TextView>(R.id.articleTitle).text = "${project.license} ${project.version}".trim()
        view.findViewById<TextView>(R.id.articleText).text = project.text
    }
}

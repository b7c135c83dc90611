/*
 * Adapts a fixed list of ScanItem to a RecyclerView. Each holder keeps its data binding, and
 * binding a row only sets the layout's item variable, so the layout decides what is shown.
 */
package com.utils.antivirustoolkit.ui.antivirus.result

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.scanresult.ScanItem
import com.utils.antivirustoolkit.R
import databinding.ItemAntivirusResultBinding

/** The rows of the result screen, one per bad file or app (item_antivirus_result). */
class AntivirusResultAdapter(val items: List<ScanItem>) :
    RecyclerView.Adapter<AntivirusResultAdapter.Holder>() {

    class Holder(val binding: ItemAntivirusResultBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_antivirus_result, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        /**
         * RecyclerView passes only positions below getItemCount, and this class never changes the
         * list.
         */
        holder.binding.item = items[position]
    }

    override fun getItemCount() = items.size
}

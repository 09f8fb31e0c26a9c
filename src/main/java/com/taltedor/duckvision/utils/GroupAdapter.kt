/*
 * Shows plain names as rows and sends only the clicked position to handleItemClick. The activity
 * decides which list that index refers to, according to the tab that set this adapter.
 */
package com.taltedor.duckvision.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltedor.duckvision.R
import com.taltedor.duckvision.activities.AceStreamActivity

/** Rows of names (channels, groups, countries); a click goes to handleItemClick. */
class GroupAdapter(val names: List<String>, val activity: AceStreamActivity) :
    RecyclerView.Adapter<GroupAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.rowName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_nombre, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // names is read by reference. The list must keep the same order as the one the activity
        // indexes.
        holder.name.text = names[position]
        // The position is taken at click time, because rows can move after binding.
        holder.itemView.setOnClickListener { activity.handleItemClick(holder.adapterPosition) }
    }

    override fun getItemCount() = names.size
}

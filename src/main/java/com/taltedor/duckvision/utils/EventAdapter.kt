/*
 * Shows events as rows. filter rebuilds the shown list from a full copy taken at creation, so
 * search can narrow and then widen again. Clicks pass the row position to the activity.
 */
package com.taltedor.duckvision.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltedor.duckvision.R
import com.taltedor.duckvision.activities.AceStreamActivity
import com.taltedor.duckvision.items.AceEvento

/**
 * Rows of events. The filter refills the given list in place, so a row's position still indexes
 * the list the activity reads in handleItemClick.
 */
class EventAdapter(val list: ArrayList<AceEvento>, val activity: AceStreamActivity) :
    RecyclerView.Adapter<EventAdapter.Holder>() {

    /**
     * This copy is taken once, at construction. filter always searches it, never the shown list,
     * so events hidden by an earlier filter come back.
     */
    private val allEvents = ArrayList(list)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.eventName)
        val info: TextView = view.findViewById(R.id.eventInfo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_evento, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val e = list[position]
        holder.name.text = e.name
        holder.info.text = "${e.dateTime} · ${e.group}"
        // Reads the position at click time, not bind time, because a row can move after it was
        // bound.
        holder.itemView.setOnClickListener { activity.handleItemClick(holder.adapterPosition) }
    }

    override fun getItemCount() = list.size

    fun filter(text: String) {
        list.clear()
        // The match is case-insensitive and looks anywhere in the name. For example, "mad" matches
        // "Real Madrid". Empty text matches every event and restores the full list.
        allEvents.filterTo(list) { it.name.contains(text, ignoreCase = true) }
        notifyDataSetChanged()
    }
}

/*
 * Adapts a list of Lesson objects to RecyclerView rows inflated with data binding. setData
 * replaces the whole list and refreshes every row; each bound row shows the lesson's position and
 * title and, on click, navigates along the lesson-details action with the lesson serialized into a
 * Bundle.
 */
package com.torrebex.hellojapanese.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.torrebex.hellojapanese.R
import com.torrebex.hellojapanese.databinding.ItemLessonBinding
import com.torrebex.hellojapanese.repository.model.Lesson

class LessonAdapter(
    private val context: Context,
    private val onItemClickListener: ((Lesson) -> Unit)?
) : RecyclerView.Adapter<LessonAdapter.ViewHolder>() {

    private val lessons = mutableListOf<Lesson>()

    class ViewHolder(val itemBinding: ItemLessonBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_lesson,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return lessons.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemBinding.tvPosition.text = lessons[position].position.toString()
        holder.itemBinding.tvTitle.text = lessons[position].title

        val bundle = Bundle()
        // The lesson goes in under Intent.EXTRA_INTENT, the same key DetailsFragment reads it back
        // from.
        bundle.putSerializable(Intent.EXTRA_INTENT, lessons[position])
        holder.itemBinding.root.setOnClickListener(
            Navigation.createNavigateOnClickListener(
                R.id.action_lesson_details, bundle
            )
        )
    }

    fun setData(
        data: List<Lesson>
    ) {
        // Clearing before adding makes this a full replacement, not an append;
        // notifyDataSetChanged then redraws all rows, which suits a wholesale swap.
        lessons.clear()
        lessons.addAll(data)
        notifyDataSetChanged()
    }
}

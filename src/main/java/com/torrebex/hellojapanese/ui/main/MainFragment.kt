/*
 * Hosts the lesson list: it inflates the layout, attaches a LessonAdapter to the RecyclerView, and
 * feeds it from a Koin-injected MainViewModel. The adapter must exist before onActivityCreated
 * registers the observers, since the lesson observer writes straight into it, while a second
 * observer drives the binding's isLoading flag.
 */
package com.torrebex.hellojapanese.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.torrebex.hellojapanese.R
import com.torrebex.hellojapanese.databinding.MainFragmentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainFragment : Fragment() {

    companion object {
        fun newInstance() = MainFragment()
    }

    private val mainViewModel: MainViewModel by viewModel()

    private lateinit var binding: MainFragmentBinding

    private lateinit var adapter: LessonAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.main_fragment,
            container,
            false
        )

        adapter = LessonAdapter(context!!) {

        }
        binding.rvLessons.adapter = adapter

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observers are tied to the view's lifecycle and stop updating once it is destroyed.
        mainViewModel.mutableLesson.observe(viewLifecycleOwner, Observer {
            adapter.setData(it)
        })

        mainViewModel.isLoading.observe(viewLifecycleOwner, Observer {
            binding.isLoading = it
        })

        // Lessons are fetched only when none are held yet, so a view recreated with a retained
        // view model reuses its list instead of requesting again.
        if (mainViewModel.mutableLesson.value.isNullOrEmpty()) {
            mainViewModel.getLessons()
        }
    }
}

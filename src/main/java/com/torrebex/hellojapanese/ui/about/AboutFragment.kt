/*
 * Shows the about screen by inflating its data-bound layout and adds no other behavior.
 */
package com.torrebex.hellojapanese.ui.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.torrebex.hellojapanese.R
import com.torrebex.hellojapanese.databinding.AboutFragmentBinding

class AboutFragment : Fragment() {
    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    private lateinit var binding: AboutFragmentBinding


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root view to
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.about_fragment, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }


}

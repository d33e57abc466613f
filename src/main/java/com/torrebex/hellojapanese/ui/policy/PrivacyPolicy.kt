/*
 * Shows the privacy policy page bundled in the app's assets inside a data-bound WebView.
 */
package com.torrebex.hellojapanese.ui.policy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.torrebex.hellojapanese.R
import com.torrebex.hellojapanese.databinding.PrivacyPolicyFragmentBinding

class PrivacyPolicy : Fragment() {

    /**
     * Assigned in onCreateView, so reading it before then throws.
     */
    private lateinit var binding: PrivacyPolicyFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment host adds the returned root itself.
        binding = DataBindingUtil.inflate(
                inflater, R.layout.privacy_policy_fragment, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so binding is already set, and the android_asset path
        // reads from the app's assets folder.
        binding.webView.loadUrl("file:///android_asset/privacy_policy.html")
    }

}

// Stand-in for the maker's SDK feed adapter: puts an ad page after every `interval` pages of the wrapped adapter.
package com.ahzy.modulecommon.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ahzy.topon.module.nativee.NativeAdHelper2

class AdFlowFragmentAdapter(
    fragment: Fragment,
    private val adId: String,
    private val interval: Int,
    private val adapter: FragmentStateAdapter,
    private val showAd: () -> Boolean
) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = adapter.itemCount.let { if (showAd()) it + it / interval else it }

    override fun createFragment(position: Int): Fragment {
        if (!showAd()) return adapter.createFragment(position)
        val inBlock = position % (interval + 1)
        return if (inBlock == interval) AdPageFragment().apply { arguments = bundleOf("adId" to adId) }
        else adapter.createFragment(position / (interval + 1) * interval + inBlock)
    }

    class AdPageFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(requireContext()).also { NativeAdHelper2(requireActivity()).showAd(requireArguments().getString("adId")!!, it) }
    }
}

/*
 * Shows one lesson: it reads the Lesson from the fragment arguments, parses its details JSON for
 * the current language code into LessonDetailsData, and plays videos in two VideoViews. The main
 * player follows a chip group, or is fixed to the full episode when the device language is
 * Chinese, while the second player always loads the kanji video. Both players build their URL
 * through getMedia, keep a loading flag set until preparation finishes, and are stopped in onStop.
 */
package com.torrebex.hellojapanese.ui.details

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.torrebex.hellojapanese.MainActivity
import com.torrebex.hellojapanese.R
import com.torrebex.hellojapanese.databinding.DetailsFragmentBinding
import com.torrebex.hellojapanese.repository.model.Lesson
import com.torrebex.hellojapanese.repository.model.LessonDetailsData
import com.torrebex.hellojapanese.util.Utils
import com.google.gson.Gson
import java.util.Locale

class DetailsFragment : Fragment() {

    private lateinit var binding: DetailsFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.details_fragment,
            container,
            false
        )
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The lesson must arrive under Intent.EXTRA_INTENT, as LessonAdapter puts it; without it
        // the non-null cast throws.
        val lesson = arguments?.getSerializable(Intent.EXTRA_INTENT) as Lesson

        val gson = Gson()
        // If details, data or the language key is absent, data is null, fromJson returns null and
        // the cast below throws.
        val data = lesson.details?.data?.getAsJsonObject(Utils.getLanguageCode())
        val lessonData = gson.fromJson(data, LessonDetailsData::class.java) as LessonDetailsData

        val language = Locale.getDefault().language
        if (language == Locale.CHINESE.language) {

            binding.chipGroup.visibility = View.GONE

            val fullEpisodeId = lessonData.fullEpisodeId
            initializePlayer(fullEpisodeId)

        } else {

            binding.chipGroup.visibility = View.VISIBLE

            // The listener is registered before check() below so the initial selection already
            // starts the full episode; each later chip change reloads the main player with that
            // chip's id.
            binding.chipGroup.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.chipExplantion -> initializePlayer(lessonData.chapter.explanationId)
                    R.id.chipFullEpisode -> initializePlayer(lessonData.fullEpisodeId)
                    R.id.chipSkit -> initializePlayer(lessonData.chapter.skitId)
                    R.id.chipTripTip -> initializePlayer(lessonData.chapter.tripTipId)
                }
            }

            binding.chipGroup.check(R.id.chipFullEpisode)
        }

        binding.tvTitle.text = lesson.title

        initializeKanjiPlayer(lessonData.kanjiId)

        (activity as MainActivity).showAds()
    }

    override fun onStop() {
        super.onStop()

        // Stops both players once the fragment is no longer visible.
        binding.videoView.stopPlayback()
        binding.videoViewKanji.stopPlayback()
    }

    private fun getMedia(
        videoId: String
    ): Uri {
        // The resource is a format pattern whose placeholder takes the video id.
        val url = getString(R.string.lesson_video_url)
        val finalUrl = String.format(url, videoId)
        return Uri.parse(finalUrl)
    }

    private fun initializePlayer(
        videoId: String
    ) {
        // Each call attaches a fresh MediaController and prepared listener, replacing those from
        // the previous chip; the controls show for 5000 ms once the video is ready.
        binding.isLoading = true

        binding.videoView.setVideoURI(getMedia(videoId))

        val mediaController = MediaController(context)
        binding.videoView.setMediaController(mediaController)
        mediaController.setAnchorView(binding.videoView)

        binding.videoView.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {

            override fun onPrepared(mediaPlayer: MediaPlayer?) {

                binding.isLoading = false

                mediaController.show(5000)
            }
        })
    }

    private fun initializeKanjiPlayer(
        videoId: String
    ) {
        // Same flow as initializePlayer on the kanji view, with its own flag so the two players
        // load independently.
        binding.isKanjiLoading = true

        binding.videoViewKanji.setVideoURI(getMedia(videoId))

        val mediaController = MediaController(context)
        binding.videoViewKanji.setMediaController(mediaController)
        mediaController.setAnchorView(binding.videoViewKanji)

        binding.videoViewKanji.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mediaPlayer: MediaPlayer?) {
                binding.isKanjiLoading = false
                mediaController.show(5000)
            }
        })
    }
}

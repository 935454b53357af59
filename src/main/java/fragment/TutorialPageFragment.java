/*
 * Renders one tutorial page by indexing four parallel resource arrays with the "position"
 * argument: titles, texts, notes, and a colour array used as the image background. Create it
 * through newInstance, because onCreateView reads that argument without a null check.
 */
package fragment;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.databinding.TutorialBaseBinding;
import jp.co.zendazo.bookoffapp.R;

/**
 * チュートリアルの1ページ。見出し、画像、説明2行を position 番目の項目で表示する。
 */
public class TutorialPageFragment extends Fragment {

    public static TutorialPageFragment newInstance(int position) {
        TutorialPageFragment fragment = new TutorialPageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TutorialBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial_page, container, false);
        // The position must be valid for every array; a value past the end of a string array
        // throws ArrayIndexOutOfBoundsException.
        int position = getArguments().getInt("position");
        Resources res = getResources();

        binding.tutorialTitle.setText(res.getStringArray(R.array.tutorial_titles)[position]);
        binding.tutorialText.setText(res.getStringArray(R.array.tutorial_texts)[position]);
        binding.tutorialText2.setText(res.getStringArray(R.array.tutorial_notes)[position]);
        TypedArray colors = res.obtainTypedArray(R.array.tutorial_colors);
        // The default 0, fully transparent, is used when the colour entry is undefined.
        binding.tutorialImage.setBackgroundColor(colors.getColor(position, 0));
        // Recycled after the single read so the TypedArray is returned to the system.
        colors.recycle();

        return binding.getRoot();
    }
}

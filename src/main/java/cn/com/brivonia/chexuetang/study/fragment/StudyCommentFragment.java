/*
 * Inflates a fixed comment layout and keeps no state or listeners; its factory gives each instance
 * an empty argument bundle.
 */
package cn.com.brivonia.chexuetang.study.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.com.brivonia.chexuetang.R;

public class StudyCommentFragment extends Fragment {

    /**
     * Use this factory rather than the constructor so that getArguments returns a non-null bundle.
     */
    public static StudyCommentFragment newInstance() {
        StudyCommentFragment f = new StudyCommentFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_study_comment, container, false);
    }

}

/*
 * Inflates the info layout and fills its one text view with two lines of text, so the page needs
 * no state and no other calls.
 */
package pl.ralririo.smokorder.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import pl.ralririo.smokorder.BuildConfig;
import pl.ralririo.smokorder.R;

/**
 * Info page: the app name and its version and build time.
 */
public class InfoFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        TextView info = view.findViewById(R.id.info);
        // getString with arguments formats R.string.info_version, so its placeholders get
        // VERSION_NAME first and BUILD_TIME second, on the line under the app name.
        info.setText(getString(R.string.app_name) + "\n"
                + getString(R.string.info_version, BuildConfig.VERSION_NAME, BuildConfig.BUILD_TIME));
        return view;
    }
}

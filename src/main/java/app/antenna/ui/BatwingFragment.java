/*
 * Supplies the view for one screen by inflating the fragment_batwing layout with the container's
 * layout parameters but without attaching it; it holds no state and handles no input.
 */
package app.antenna.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalvonix.cantennator.R;

public class BatwingFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_batwing, container, false);
    }
}

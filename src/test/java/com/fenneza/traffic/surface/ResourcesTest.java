package com.fenneza.traffic.surface;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void inflatesTheAppsOwnLayout() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        LayoutInflater.from(root.getContext()).inflate(R.layout.traffic_layout_pull_header, root);
        TextView title = (TextView) root.findViewById(R.id.pull_to_refresh_text);
        assertEquals(root.getContext().getString(R.string.pull_to_refresh_pull_label), title.getText().toString());
    }
}

/*
 * Opens the picture chooser under Robolectric. It checks that the grid holds a view tagged 27 but
 * none tagged 28, and that tapping the view tagged 5 gives RESULT_OK with 5 in the "result" extra.
 */
package com.jalrezo.attention_keeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PicChooseActivityTest {

    @Test
    public void tapReturnsThePictureNumber() {
        PicChooseActivity choose = Robolectric.buildActivity(PicChooseActivity.class).setup().get();
        View grid = choose.findViewById(R.id.my_recycler_view);
        // Integer tags match by equals, so 27 present and 28 absent pin the highest tag.
        assertNotNull(grid.findViewWithTag(27));
        assertNull(grid.findViewWithTag(28));

        grid.findViewWithTag(5).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals(5, shadowOf(choose).getResultIntent().getIntExtra("result", 0));
    }
}

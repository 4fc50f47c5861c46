/*
 * Tests the fast-info grid under Robolectric: a full-width header at position 0 followed by one
 * cell per fact, a tap that shows the fact's content, a long press that flips its bookmark in both
 * the table and the cell colours, and an empty-list header with a home route. row and
 * storedBookmark read the grid and the database back after each action.
 */
package com.galtevo.mansoo;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FastInfoActivityTest {

    private FastInfoActivity activity;
    private RecyclerView grid;

    /**
     * Builds the screen through all its start-up callbacks, after the test has inserted its rows.
     */
    private void open() {
        activity = Robolectric.buildActivity(FastInfoActivity.class).setup().get();
        grid = activity.findViewById(R.id.recyclerView);
    }

    private TextView row(int position) {
        // Runs pending main-thread work first, so the grid is laid out and the holder lookup does
        // not return null.
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title);
    }

    /** Asserts the row's colours: the mark colours when bookmarked, else the plain ones. */
    private void assertMarked(boolean marked, TextView title) {
        int background = marked ? R.color.otherInfoMarkBackground : R.color.otherInfoBackground;
        int text = marked ? R.color.otherInfoMarkTextColor : R.color.otherInfoTextColor;
        assertEquals(ContextCompat.getColor(activity, background), ((ColorDrawable) title.getBackground()).getColor());
        assertEquals(ContextCompat.getColor(activity, text), title.getCurrentTextColor());
    }

    /**
     * index follows getAllOther's ot_id order, so 0 is the fact with id 1.
     */
    private int storedBookmark(int index) {
        return Rows.db().getAllOther().get(index).getBookmark();
    }

    @Test
    public void gridShowsFactsTapShowsContentLongPressTogglesBookmark() {
        Rows.insert("other", 1, "Sun", "The sun is a star", 0);
        Rows.insert("other", 2, "Moon", "The moon orbits the earth", 1);
        Rows.insert("other", 3, "Earth", "The third planet", 0);
        open();

        // Position 0 is the header, so the facts sit at adapter positions 1 to 3.
        TextView header = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_message);
        assertEquals(activity.getString(R.string.fastinfo_header), header.getText().toString());
        // The header spans all 4 columns while each fact takes one.
        assertEquals(4, ((GridLayoutManager.LayoutParams) header.getLayoutParams()).getSpanSize());
        assertEquals(1, ((GridLayoutManager.LayoutParams) row(1).getLayoutParams()).getSpanSize());
        assertEquals("Sun", row(1).getText().toString());
        assertEquals("Earth", row(3).getText().toString());
        assertMarked(false, row(1));
        assertMarked(true, row(2));

        // A tap shows the fact's content in a snackbar.
        row(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("The moon orbits the earth", snackbar.getText().toString());

        // The long press reports it consumed the event, stores bookmark 1 for fact 1 and switches
        // its cell to the mark colours; a second one reverses both.
        assertTrue(row(1).performLongClick());
        assertEquals(1, storedBookmark(0));
        assertMarked(true, row(1));
        row(1).performLongClick();
        assertEquals(0, storedBookmark(0));
        assertMarked(false, row(1));
    }

    @Test
    public void emptyListShowsNullMessageAndHomeLeadsToCategories() {
        open();
        // With no facts the header shows the empty-list message.
        TextView header = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_message);
        assertEquals(activity.getString(R.string.list_null_message), header.getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_home);
        assertTrue(activity.isFinishing());
        assertEquals(CategoriesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

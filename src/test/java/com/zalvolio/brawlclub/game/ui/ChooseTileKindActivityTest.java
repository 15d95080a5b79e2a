/*
 * Chooses BORDER_HORIZONTAL on the tile kind screen, which finishes it. The app is then started
 * again as a new process, and the test checks that two floor cells of the next match's board are
 * drawn from mountain_horizontal_1.
 */
package com.zalvolio.brawlclub.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.entities.TileKind;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChooseTileKindActivityTest extends MatchTest {

    @Test
    public void aFloorKindChosenOnTheTileKindScreenIsTheFloorOfTheNextBoard() throws Exception {
        ChooseTileKindActivity screen = Robolectric.buildActivity(ChooseTileKindActivity.class).setup().get();
        ViewGroup rows = screen.findViewById(R.id.root_list);
        // There is one row per TileKind value.
        assertEquals(TileKind.values().length, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            // Rows are matched by their text, which is the enum constant's name.
            if (row.getText().toString().equals(TileKind.BORDER_HORIZONTAL.name())) row.performClick();
        }
        assertTrue(screen.isFinishing());

        // The app's next start builds its sprites anew.
        startAsANewProcess();
        GameActivity match = openMatch(true);
        // The cells at column 1, row 1 and column 5, row 7 are checked. Each drawable is named
        // through the resource id that Robolectric records when it is inflated.
        for (int[] floor : new int[][] {{1, 1}, {5, 7}}) {
            int drawable = shadowOf(match.gameState.getCellView(floor[0], floor[1]).findViewById(R.id.cell_background)
                    .getBackground()).getCreatedFromResId();
            assertEquals("mountain_horizontal_1", match.getResources().getResourceEntryName(drawable));
        }
    }
}

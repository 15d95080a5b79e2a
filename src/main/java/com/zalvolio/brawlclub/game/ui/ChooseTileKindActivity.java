/*
 * Lets the user pick a tile kind from a full-screen list. onCreate adds one centred row, 60 dp
 * tall with 16 dp side margins, for each TileKind value. Tapping a row sets that kind on the
 * shared SpriteManagerController, stores it in shared preferences and closes the screen.
 */
package com.zalvolio.brawlclub.game.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.entities.TileKind;
import com.zalvolio.brawlclub.sprites.SpriteManagerController;
import com.zalvolio.commons.activity.FullscreenActivity;
import com.zalvolio.commons.util.DimenUtils;
import com.zalvolio.commons.util.StorageUtils;

/**
 * Needs the choose_tile layout to contain a LinearLayout with id root_list, which receives the
 * rows.
 */
public class ChooseTileKindActivity extends FullscreenActivity {

    private SpriteManagerController spriteManagerController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_tile);

        spriteManagerController = SpriteManagerController.getInstance();

        final LinearLayout root = findViewById(R.id.root_list);

        // Rows follow the enum's declaration order and show each constant's name.
        for (final TileKind tileKind : TileKind.values()) {
            final TextView textView = createTextView(tileKind);
            root.addView(textView);
        }
    }

    private TextView createTextView(final TileKind tileKind) {
        final TextView textView = new TextView(this);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.convertDpToPixel(60, this));
        layoutParams.leftMargin = DimenUtils.convertDpToPixel(16, this);
        layoutParams.rightMargin = DimenUtils.convertDpToPixel(16, this);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText(tileKind.name());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spriteManagerController.setTileKind(tileKind);
                // Wall kinds are saved under the wall key and all others under the floor key, so a
                // wall choice doesn't overwrite the stored floor choice.
                StorageUtils.storeInSharedPreferences(tileKind.isWall() ? SpriteManagerController.SAVED_WALL_KIND : SpriteManagerController.SAVED_FLOOR_KIND,
                        tileKind);

                // Closes the screen right after the choice is applied.
                finish();
            }
        });
        return textView;
    }

}

/*
 * Shows one squad slot: the unit's sprite, name, item icon, leader crown and combined stats. It
 * plugs into BaseLLView through layout(), setUi() and setListeners(), finding its child views and
 * forwarding taps on the unit image and the item icon to an optional OnClickListeners. populate()
 * stores the SquadUnit and fills every view from it; getSquadUnit() hands that unit back to the
 * owner when it handles a tap.
 */
package com.zalvolio.brawlclub.lobby.ui.squad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.lobby.ui.squad.stats.StatsView;
import com.zalvolio.brawlclub.model.Stats;
import com.zalvolio.brawlclub.model.network.Item;
import com.zalvolio.brawlclub.model.network.SquadUnit;
import com.zalvolio.brawlclub.sprites.SpriteManagerController;
import com.zalvolio.brawlclub.storage.ItemsStorage;
import com.zalvolio.brawlclub.storage.UnitsStorage;
import com.zalvolio.commons.view.BaseLLView;
import com.bumptech.glide.Glide;

public class SquadUnitView extends BaseLLView {

    /**
     * Taps on the unit image call onUnitClicked and taps on the item icon call onItemClicked.
     */
    public interface OnClickListeners {
        void onItemClicked();
        void onUnitClicked();
    }

    private ImageView unitImage;
    private ImageView unitItem;
    private View unitCrown;
    private TextView unitName;
    private StatsView statsView;
    private SquadUnit squadUnit;
    private OnClickListeners onClickListeners;

    public SquadUnitView(Context context) {
        super(context);
    }

    public SquadUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquadUnitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int layout() { return R.layout.squad_unit; }

    @Override
    protected void setUi(View root) {
        unitImage = root.findViewById(R.id.unit_image);
        unitItem = root.findViewById(R.id.unit_item);
        unitName = root.findViewById(R.id.unit_name);
        unitCrown = root.findViewById(R.id.unit_crown);
        statsView = findViewById(R.id.stats_view);
        // Words are switched off once the stats view is found, before any stats are shown.
        statsView.deactivateWords();
    }

    @Override
    protected void init() {}

    @Override
    protected void setListeners() {
        unitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored.
                if (onClickListeners != null) onClickListeners.onUnitClicked();
            }
        });
        unitItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListeners != null) onClickListeners.onItemClicked();
            }
        });
    }

    public void setOnClickListeners(OnClickListeners onClickListeners) {
        this.onClickListeners = onClickListeners;
    }

    public void populate(SpriteManagerController spriteManagerController, SquadUnit squadUnit, boolean isLeader) {
        this.squadUnit = squadUnit;
        // The item comes from ItemsStorage by id and may be null; then the item icon keeps its
        // previous image.
        final Item item = ItemsStorage.getInstance().getFromId(squadUnit.getItemId());
        unitName.setText(SquadUnit.getUnitClassName(squadUnit.getUnitClassValue()));
        // Glide loads the unit's presentation frame asynchronously, bound to the application
        // context rather than this view's lifecycle.
        Glide.with(BrawlClubApp.getContext())
                .load(spriteManagerController.getUnitSpriteManager(squadUnit.getUnitClassValue()).getPresentationFrame())
                .into(unitImage);
        if (item != null) unitItem.setImageResource(item.getItemRes());
        // INVISIBLE keeps the crown's space, so leader and non-leader slots keep the same layout.
        unitCrown.setVisibility(isLeader ? VISIBLE : INVISIBLE);
        final Stats unitStats = UnitsStorage.getInstance().getUnitStats(squadUnit.getUnitClassValue());
        final Stats itemStats = item != null ? item.getDeltaStats() : null;
        // Shows the unit's base stats together with the item's delta stats, or none without an item.
        statsView.updateView(unitStats, itemStats);
    }

    /**
     * Null until populate() has run.
     */
    public SquadUnit getSquadUnit() {
        return squadUnit;
    }
}

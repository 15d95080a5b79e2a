/*
 * Shows a two-step dialog in which the player scrolls a roulette picker through owned units, then
 * through the chosen unit's items, and hands the final pair to a Listener. pickState decides what
 * the picker's selection callback, the select, buy and back buttons do. displayUnits and
 * displayItems swap the adapter and point userRepo at the matching inventory, so a changed entry
 * refreshes the centred view. The selection handlers keep currentUnit, currentItem, the stats, the
 * price, the button states and the animated sprite in step with the centred entry. Purchases go
 * through the network service, and dismissing tears down the frame and both repos.
 */
package com.zalvolio.brawlclub.lobby.ui.squad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvolio.animations.view.AnimationControllerView;
import com.zalvolio.animations.view.AnimationFrames;
import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.lobby.ui.squad.stats.StatsView;
import com.zalvolio.brawlclub.model.Stats;
import com.zalvolio.brawlclub.model.network.Displayable;
import com.zalvolio.brawlclub.model.network.InventoryItem;
import com.zalvolio.brawlclub.model.network.InventoryUnit;
import com.zalvolio.brawlclub.model.network.SquadUnit;
import com.zalvolio.brawlclub.repository.RepoCallback;
import com.zalvolio.brawlclub.repository.UserRepo;
import com.zalvolio.brawlclub.repository.retrofit.RetrofitServices;
import com.zalvolio.brawlclub.sprites.SpriteManagerController;
import com.zalvolio.brawlclub.sprites.UnitSpriteManager;
import com.zalvolio.brawlclub.storage.ItemsStorage;
import com.zalvolio.brawlclub.storage.UnitsStorage;
import com.zalvolio.brawlclub.storage.UserStorage;
import com.zalvolio.commons.listener.ChildTracker;
import com.zalvolio.commons.util.UiUtils;
import com.zalvolio.commons.view.RoulettePickerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnitAndItemPickerDialog extends Dialog {

    /**
     * Rebuilt on every switch between the unit list and the item list, so it always matches what
     * the picker shows.
     */
    private DisplayableAdapter adapter;
    private List<Displayable> displayables;

    /**
     * In unit state this goes on to the chosen unit's items; in item state it reports currentUnit
     * and currentItem together.
     */
    @OnClick(R.id.select_button)
    void onSelectButtonClick() {
        switch (pickState) {
            case SELECTING_UNIT: {
                // Plays the attack animation once, as a transition that starts and ends in the
                // idle state.
                presentationFrame.trigger(TRIGGER_ATTACK);
                // Set before the item list loads, so any selection callback made while it loads
                // goes to the item handler.
                pickState = PickState.SELECTING_ITEM;
                displayItems();
            }
            break;

            case SELECTING_ITEM: {
                listener.onSelectionAvailable(currentUnit, currentItem);
                dismiss();
            }
            break;
        }
    }

    @OnClick(R.id.buy_button)
    void onBuyButtonClick() {
        switch (pickState) {
            case SELECTING_UNIT: {
                // The callback may arrive after the dialog is gone, and onDismiss has destroyed
                // the presentation frame by then; the dismissed flag guards against animating it.
                RetrofitServices.user().buyUnit(LocalPlayer.id, currentUnit.getUnitClass()).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (!dismissed) {
                            presentationFrame.trigger(TRIGGER_ATTACK);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // Runs even after dismissal, because a toast does not depend on the
                        // dialog's views.
                        UiUtils.showToast(R.string.unexpected_error);
                    }
                });
            }
            break;

            case SELECTING_ITEM: {
                RetrofitServices.user().buyItem(LocalPlayer.id, currentItem.getItemId()).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (!dismissed) {
                            presentationFrame.trigger(TRIGGER_ATTACK);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        UiUtils.showToast(R.string.unexpected_error);
                    }
                });
            }
            break;
        }
    }

    @OnClick(R.id.back_arrow)
    void onBackArrowButtonClick() {
        switch (pickState) {
            case SELECTING_UNIT: {
                dismiss();
            }
            break;

            case SELECTING_ITEM: {
                // When the dialog opened straight on items, there is no unit list to go back to.
                if(justPickItem) {
                    dismiss();
                    break;
                }
                presentationFrame.trigger(TRIGGER_RECEIVE_DAMAGE);
                // The picker fades out over 500 ms, the list is swapped while it is invisible, and
                // it then fades back in over 500 ms.
                Animator fadeOut = ObjectAnimator.ofFloat(roulettePickerView, "alpha", 1f, 0f).setDuration(500);
                Animator fadeIn = ObjectAnimator.ofFloat(roulettePickerView, "alpha", 0f, 1f).setDuration(500);
                // Clicks stay off during the fade; displayUnits turns them back on once the new
                // list is set.
                roulettePickerView.setClickable(false);
                selectButton.setClickable(false);
                fadeOut.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The state changes before displayUnits, so selection callbacks from the
                        // new adapter go to the unit handler.
                        pickState = PickState.SELECTING_UNIT;
                        displayUnits(currentUnit);
                    }
                });
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(fadeOut, fadeIn);
                animatorSet.start();
            }
            break;
        }
    }

    private static final String TRIGGER_ATTACK = "ATTACK";
    private static final String TRIGGER_RECEIVE_DAMAGE = "RECEIVE_DAMAGE";

    @BindView(R.id.dialog_unit_roulette_picker) RoulettePickerView roulettePickerView;
    @BindView(R.id.stats_view) StatsView statsView;
    @BindView(R.id.presentation_frame) AnimationControllerView presentationFrame;
    @BindView(R.id.unit_class_title) TextView unitClassTitle;
    @BindView(R.id.dialog_unit_picker_price) TextView priceText;
    @BindView(R.id.buy_button) View buyButton;
    @BindView(R.id.select_button) View selectButton;
    @BindView(R.id.user_gold) TextView userGoldText;

    /**
     * Both hold the entries from the dialog's arguments until a selection callback replaces them;
     * onSelectButtonClick reports them as they stand.
     */
    private InventoryUnit currentUnit = null;
    private InventoryItem currentItem = null;
    private PickState pickState = PickState.SELECTING_UNIT;
    /**
     * Tracks whichever inventory list is on screen and is destroyed before each re-track, so only
     * one tracker is live at a time.
     */
    private UserRepo userRepo = new UserRepo();
    /**
     * Kept apart from userRepo so the gold tracking survives the list switches that destroy
     * userRepo.
     */
    private UserRepo goldUserRepo = new UserRepo();
    private Listener listener;
    /**
     * Written on dismissal and read by the network callbacks, which can outlive the dialog.
     */
    private boolean dismissed;
    private boolean justPickItem;

    public UnitAndItemPickerDialog(@NonNull Context context, InventoryUnit previousUnit, InventoryItem previousItem, boolean justPickItem, @NonNull Listener listener) {
        super(context);
        setContentView(R.layout.dialog_unit_picker);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.listener = listener;
        this.justPickItem = justPickItem;
        // Binding must come first, because preparePresentationFrame and init both use the bound
        // views.
        ButterKnife.bind(this);
        // This must run before currentUnit is assigned. While currentUnit is still null the
        // equality check differs and the frame is built. A null previousUnit fails at
        // inventoryUnit.equals.
        preparePresentationFrame(previousUnit);
        currentUnit = previousUnit;
        currentItem = previousItem;
        init();

        // The frame and both repos are released here, so whichever way the dialog closes, tracking
        // stops.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                presentationFrame.destroy();
                userRepo.destroy();
                goldUserRepo.destroy();
                dismissed = true;
            }
        });
    }

    private void displayUnits(InventoryUnit initiallySelecting) {
        userRepo.destroy();
        adapter = new DisplayableAdapter(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectButtonClick();
            }
        });
        displayables = new ArrayList<>();
        for (InventoryUnit inventoryUnit : UserStorage.getUser().getInventory().getInventoryUnits()) {
            displayables.add(inventoryUnit);
        }
        adapter.appendBottomAll(displayables);
        // The modulo folds the adapter position into the real entry range; for example, a position
        // of 7 with 5 real entries gives 2.
        int firstPosition = adapter.getItemPosition(initiallySelecting) % adapter.getRealItemCount();
        roulettePickerView.setAdapter(adapter, firstPosition);

        userRepo.trackInventoryUnits(new ChildTracker<InventoryUnit>() {
            @Override
            public void onChildAdded(InventoryUnit child) {
            }

            @Override
            public void onChildChanged(InventoryUnit child) {
                // update the interface;
                adapter.replace(child);
                // Only the centred view is refreshed, since the selected entry is the one whose
                // stats and price are on show.
                roulettePickerView.notifyUpdateInMiddle();
            }

            @Override
            public void onChildRemoved(InventoryUnit child) {
            }
        });

        roulettePickerView.setClickable(true);
        selectButton.setClickable(true);
    }

    private void displayItems() {
        userRepo.destroy();
        adapter = new DisplayableAdapter(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectButtonClick();
            }
        });
        displayables = itemsOfUnit(currentUnit);
        adapter.appendBottomAll(displayables);
        // Opens centred on the last item of the list; with three items the picker starts at
        // position 2.
        int firstPosition = displayables.size() - 1;
        roulettePickerView.setAdapter(adapter, firstPosition);

        userRepo.trackInventoryItems(new ChildTracker<InventoryItem>() {
            @Override
            public void onChildAdded(InventoryItem child) {
            }

            @Override
            public void onChildChanged(InventoryItem child) {
                // update the interface;
                adapter.replace(child);
                roulettePickerView.notifyUpdateInMiddle();
            }

            @Override
            public void onChildRemoved(InventoryItem child) {
            }
        });

        roulettePickerView.setClickable(true);
        selectButton.setClickable(true);
    }

    private void init() {

        // pickState is set after the list is built, but the picker listener is only attached
        // below, so nothing reads the state in between.
        if (justPickItem) {
            displayItems();
            pickState = PickState.SELECTING_ITEM;
        } else {
            displayUnits(currentUnit);
            pickState = PickState.SELECTING_UNIT;
        }

        roulettePickerView.setListener(new RoulettePickerView.Listener() {
            @Override
            public void onViewSelected(View view, int position) {
                view.setSelected(true);
                switch (pickState) {
                    case SELECTING_UNIT:
                        handleUnitViewSelected(view, position);
                        break;

                    case SELECTING_ITEM:
                        handleItemViewSelected(view, position);
                        break;
                }
            }

            @Override
            public void onViewUnselected(View view, int position) {
                view.setSelected(false);
            }

            @Override
            public void onViewOffsetUpdated(View view, float offset) {
                // Tilts each view in proportion to its distance from the centre; an offset of 1
                // gives 45 degrees and -0.5 gives -22.5 degrees.
                view.setRotation(45f * offset);
            }
        });

        goldUserRepo.trackGold(new RepoCallback<Integer>() {
            @Override
            public void onSuccess(Integer value) {
                userGoldText.setText(String.valueOf(value));
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    private void handleUnitViewSelected(View view, int position) {
        // The picker's own selected entry is used here, while the item handler looks the entry up
        // in the adapter by position.
        InventoryUnit inventoryUnit = (InventoryUnit) roulettePickerView.getSelected();
        // update baseStats
        Stats stats = UnitsStorage.getInstance().getUnitStats(inventoryUnit.getUnitClassValue());
        statsView.updateView(stats, null);

        int unitPrice = inventoryUnit.toBaseUnit().getBuyCost();
        priceText.setText(String.valueOf(unitPrice));
        // All clickability is reset first, because the views are reused and the previous entry may
        // have disabled them.
        buyButton.setClickable(true);
        selectButton.setClickable(true);
        view.setClickable(true);
        if (inventoryUnit.getQuantity() == 0) {
            selectButton.setClickable(false);
            selectButton.setVisibility(View.GONE);
            view.setClickable(false);
        } else {
            selectButton.setVisibility(View.VISIBLE);
        }
        buyButton.setVisibility(View.VISIBLE);
        // Buying is hidden when the unit is free or already held three or more times; if it is
        // only unaffordable, the button stays visible but cannot be pressed, e.g. a price of 100
        // with 80 gold.
        if (unitPrice <= 0 || inventoryUnit.getQuantity() >= 3) {
            buyButton.setVisibility(View.GONE);
        } else if (unitPrice > UserStorage.getUser().getGold()) {
            buyButton.setClickable(false);
        }


        // Called before currentUnit is updated, so the frame is rebuilt only when the centred unit
        // differs from the previous one.
        preparePresentationFrame(inventoryUnit);
        currentUnit = inventoryUnit;
    }

    private void handleItemViewSelected(View view, int position) {
        InventoryItem inventoryItem = (InventoryItem) adapter.get(position);
        Stats deltaStats = ItemsStorage.getInstance().getFromId(inventoryItem.getItemId()).getDeltaStats();
        // Base stats come from the unit chosen in the first step and the item's delta is shown
        // against them.
        Stats baseStats = UnitsStorage.getInstance().getUnitStats(currentUnit.getUnitClassValue());
        statsView.updateView(baseStats, deltaStats);

        buyButton.setClickable(true);

        int itemPrice = inventoryItem.toItem().getBuyCost();
        priceText.setText(String.valueOf(itemPrice));
        selectButton.setClickable(true);
        view.setClickable(true);
        if (inventoryItem.getQuantity() == 0) {
            selectButton.setClickable(false);
            selectButton.setVisibility(View.GONE);
            view.setClickable(false);
        } else {
            selectButton.setVisibility(View.VISIBLE);
        }
        buyButton.setVisibility(View.VISIBLE);
        // Uses the same limits as units: hidden when the price is zero or less or when three or
        // more are held, and disabled when the price exceeds the gold.
        if (itemPrice <= 0 || inventoryItem.getQuantity() >= 3) {
            buyButton.setVisibility(View.GONE);
        } else if (itemPrice > UserStorage.getUser().getGold()) {
            buyButton.setClickable(false);
        }

        currentItem = inventoryItem;
    }

    private void preparePresentationFrame(InventoryUnit inventoryUnit) {
        // An equal unit keeps the running animation; this avoids reloading sprites when the same
        // unit is centred again.
        if (!inventoryUnit.equals(currentUnit)) {

            unitClassTitle.setText(SquadUnit.getUnitClassName(inventoryUnit.getUnitClassValue()));

            // Clearing drops the previous unit's states before the new sprite set is added.
            presentationFrame.clear();
            UnitSpriteManager spriteManager = SpriteManagerController.getInstance().getUnitSpriteManager(inventoryUnit.getUnitClassValue());

            AnimationFrames defaultFrames = new AnimationFrames(
                    spriteManager.getIdleFrames(),
                    getContext().getResources().getInteger(R.integer.default_frames_duration));
            AnimationFrames attackFrames = new AnimationFrames(
                    spriteManager.getAttackFrames(),
                    getContext().getResources().getInteger(R.integer.attack_frames_duration));
            AnimationFrames receiveDamageFrames = new AnimationFrames(
                    spriteManager.getTakeDamageFrames(),
                    getContext().getResources().getInteger(R.integer.receive_damage_frames_duration));

            // Builds a single idle state with two triggered transitions back to it, one for attack
            // and one for taking damage.
            long defaultFramesId = presentationFrame.addAnimationState(defaultFrames);
            presentationFrame.addAnimationTransition(defaultFramesId, defaultFramesId, attackFrames, TRIGGER_ATTACK);
            presentationFrame.addAnimationTransition(defaultFramesId, defaultFramesId, receiveDamageFrames, TRIGGER_RECEIVE_DAMAGE);
        }
    }

    /**
     * Copies into a list of Displayable because a list of InventoryItem cannot be passed where the
     * adapter expects a list of Displayable.
     */
    private List<Displayable> itemsOfUnit(InventoryUnit inventoryUnit) {
        List<Displayable> displayables = new ArrayList<>();
        for (InventoryItem inventoryItem : UserStorage.getUser().getInventory().getInventoryItemsFor(inventoryUnit)) {
            displayables.add(inventoryItem);
        }
        return displayables;
    }

    /**
     * Decides whether the picker, buttons and back arrow act on the unit list or the item list.
     */
    public enum PickState {
        SELECTING_UNIT, SELECTING_ITEM
    }

    /**
     * Called once, from the select button in the item step, just before dismissal.
     */
    public interface Listener {
        void onSelectionAvailable(InventoryUnit inventoryUnit, InventoryItem inventoryItem);
    }
}

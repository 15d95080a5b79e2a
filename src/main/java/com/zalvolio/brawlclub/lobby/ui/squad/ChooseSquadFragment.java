/*
 * Shows the player's three-unit squad and lets them change each slot's unit or item through a
 * picker dialog. Squad data flows in from UserRepo.trackSquadUnits into the three SquadUnitView
 * slots; a tap on a slot opens UnitAndItemPickerDialog, and its selection is fitted into the
 * stored User's squad, with swaps or item removals so that no unit or item is used more times than
 * the inventory holds. The edited squad is then sent to the server, and on failure the local squad
 * is replaced with the stored one.
 */
package com.zalvolio.brawlclub.lobby.ui.squad;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.network.InventoryItem;
import com.zalvolio.brawlclub.model.network.InventoryUnit;
import com.zalvolio.brawlclub.model.network.Item;
import com.zalvolio.brawlclub.model.network.SquadUnit;
import com.zalvolio.brawlclub.model.network.UnitClass;
import com.zalvolio.brawlclub.model.network.User;
import com.zalvolio.brawlclub.repository.RepoCallback;
import com.zalvolio.brawlclub.repository.UserRepo;
import com.zalvolio.brawlclub.repository.retrofit.RetrofitServices;
import com.zalvolio.brawlclub.sprites.SpriteManagerController;
import com.zalvolio.brawlclub.storage.UserStorage;
import com.zalvolio.commons.util.UiUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseSquadFragment extends Fragment {

    private ViewGroup rootView;
    private SpriteManagerController spriteManagerController;
    private UserRepo userRepo;
    /**
     * Exactly three slot views, index 0 to 2; the middle one is the leader.
     */
    private SquadUnitView[] units;
    /**
     * Placed in a slot that loses its item to another slot.
     */
    private Item nullItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.unit_placement_fragment, container, false);
        rootView = root.findViewById(R.id.unit_placement_root);
        units = new SquadUnitView[3];
        units[0] = rootView.findViewById(R.id.first_unit);
        units[1] = rootView.findViewById(R.id.second_unit);
        units[2] = rootView.findViewById(R.id.third_unit);

        userRepo = new UserRepo();
        spriteManagerController = SpriteManagerController.getInstance();
        nullItem = Item.getNullItem();
        // Slot listeners are set right after the tracking request; a click before data arrives
        // finds no squad unit in the view.
        trackSquadUnits();
        setUnitClickListener(0);
        setUnitClickListener(1);
        setUnitClickListener(2);

        return root;
    }

    private void trackSquadUnits() {
        userRepo.trackSquadUnits(new RepoCallback<List<SquadUnit>>() {
            @Override
            public void onSuccess(List<SquadUnit> squadUnits) {
                // Each list entry goes to the slot of the same index, so the list is expected to
                // hold at most three units.
                for (int i = 0; i < squadUnits.size(); i++) {
                    populateSquadUnit(i, squadUnits.get(i));
                }
            }

            @Override
            public void onError(String error) {}
        });
    }

    public void populateSquadUnit(int idx, SquadUnit squadUnit) {
        // The unit in the middle slot is the squad leader
        final boolean isLeader = idx == 1;
        units[idx].populate(spriteManagerController, squadUnit, isLeader);
    }

    private void setUnitClickListener(final int position) {
        units[position].setOnClickListeners(new SquadUnitView.OnClickListeners() {
            @Override
            public void onUnitClicked() {
                User user = UserStorage.getUser();
                if (user != null) {
                    // The picker opens with the slot's current unit and item preselected, looked
                    // up in the inventory by class and item id.
                    InventoryUnit previousUnit = user.getInventory().findInventoryUnit(units[position].getSquadUnit().getUnitClassValue());
                    InventoryItem previousItem = user.getInventory().findInventoryItem(units[position].getSquadUnit().getItemId());
                    chooseUnitFor(user, position, previousUnit, previousItem);
                }
            }

            @Override
            public void onItemClicked() {
                User user = UserStorage.getUser();
                if (user != null) {
                    InventoryUnit previousUnit = user.getInventory().findInventoryUnit(units[position].getSquadUnit().getUnitClassValue());
                    InventoryItem previousItem = user.getInventory().findInventoryItem(units[position].getSquadUnit().getItemId());
                    chooseItemFor(user, position, previousUnit, previousItem);
                }
            }
        });
    }

    private void chooseUnitFor(final User user, int position, InventoryUnit previousUnit, InventoryItem previousItem) {
        // The false flag here and true in chooseItemFor are the only difference between the unit
        // and item pickers; both hand the result to handleSelection.
        UnitAndItemPickerDialog dialog = new UnitAndItemPickerDialog(getActivity(), previousUnit, previousItem, false, new UnitAndItemPickerDialog.Listener() {
            @Override
            public void onSelectionAvailable(InventoryUnit unit, InventoryItem item) {
                handleSelection(user, position, unit, item);
            }
        });
        dialog.show();
    }

    private void chooseItemFor(final User user, int position, InventoryUnit previousUnit, InventoryItem previousItem) {
        UnitAndItemPickerDialog dialog = new UnitAndItemPickerDialog(getActivity(), previousUnit, previousItem, true, new UnitAndItemPickerDialog.Listener() {
            @Override
            public void onSelectionAvailable(InventoryUnit unit, InventoryItem item) {
                handleSelection(user, position, unit, item);
            }
        });
        dialog.show();
    }

    private void handleSelection(User user, int position, InventoryUnit inventoryUnit, InventoryItem inventoryItem) {

        // A unit that can't carry the chosen item gets the null item instead; with quantity 3 and
        // at most two other slots in a three-slot squad, the null item never counts as a conflict
        // below.
        if (!inventoryUnit.canEquip(inventoryItem)) {
            inventoryItem = new InventoryItem(Item.getNullItemId(), 3);
        }

        // This if switches positions of units
        if (hasUnitConflictsAdding(user, inventoryUnit, position)) {
            // Example: squad [Archer, Knight, Mage] with one Knight owned, Knight chosen for slot
            // 0. Slots other than 0 hold one Knight, 1 >= 1, so slots 0 and 1 swap, classes and
            // items both, giving [Knight, Archer, Mage].
            swapPositions(user, position, getPositionWith(user, inventoryUnit, position));
        } else user.setUnitClass(position, inventoryUnit.getUnitClassValue());

        // This if updates items.
        if (hasItemConflictsAdding(user, inventoryItem, position)) {
            // The first other slot holding the item loses it to the null item, then this slot
            // takes it; this runs after any swap, so it sees the swapped items.
            user.setItem(getPositionWith(user, inventoryItem, position), nullItem);
            user.setItem(position, inventoryItem.toItem());
        } else user.setItem(position, inventoryItem.toItem());

        // The whole squad is sent. On failure or refusal a toast is shown, and the squad goes back
        // to the one that the database holds.
        updateUnitSquad(user);
    }

    /**
     * Counts slots other than positionIgnored that already hold the unit's class; a conflict means
     * adding one more would exceed the owned quantity.
     */
    private boolean hasUnitConflictsAdding(User user, InventoryUnit inventoryUnit, int positionIgnored) {
        final List<SquadUnit> squadUnits = user.getSquadUnits();
        int unitOccurrences = 0;
        for (int i = 0; i < squadUnits.size(); i++) {
            if (i != positionIgnored && inventoryUnit.getUnitClassValue().equals(squadUnits.get(i).getUnitClassValue())) unitOccurrences++;
        }
        return unitOccurrences >= inventoryUnit.getQuantity();
    }

    /**
     * The same count as for units, by item id, against how many of that item the inventory holds.
     */
    private boolean hasItemConflictsAdding(User user, InventoryItem inventoryItem, int positionIgnored) {
        final List<SquadUnit> squadUnits = user.getSquadUnits();
        int itemOccurrences = 0;
        for (int i = 0; i < squadUnits.size(); i++) {
            if (i != positionIgnored && inventoryItem.getItemId() == squadUnits.get(i).getItemId()) itemOccurrences++;
        }
        return itemOccurrences >= inventoryItem.getQuantity();
    }

    /**
     * Returns the first other slot holding the class, or -1 when none does.
     */
    private int getPositionWith(User user, InventoryUnit inventoryUnit, int positionIgnored) {
        final List<SquadUnit> squadUnits = user.getSquadUnits();
        for (int i = 0; i < squadUnits.size(); i++) {
            if (i != positionIgnored && inventoryUnit.getUnitClassValue().equals(squadUnits.get(i).getUnitClassValue())) return i;
        }
        return -1;
    }

    /**
     * Returns the first other slot holding the item id, or -1 when none does.
     */
    private int getPositionWith(User user, InventoryItem inventoryItem, int positionIgnored) {
        final List<SquadUnit> squadUnits = user.getSquadUnits();
        for (int i = 0; i < squadUnits.size(); i++) {
            if (i != positionIgnored && inventoryItem.getItemId() == squadUnits.get(i).getItemId()) return i;
        }
        return -1;
    }

    /**
     * Swaps class and item between the two slot objects in place; the slot objects keep their list
     * positions.
     */
    private void swapPositions(User user, int positionA, int positionB) {
        final List<SquadUnit> squadUnits = user.getSquadUnits();
        final SquadUnit squadUnit1 = squadUnits.get(positionA);
        final SquadUnit squadUnit2 = squadUnits.get(positionB);
        final UnitClass unitClassAux = squadUnit1.getUnitClassValue();
        final int itemIdAux = squadUnit1.getItemId();
        squadUnit1.setUnitClassValue(squadUnit2.getUnitClassValue());
        squadUnit1.setItemId(squadUnit2.getItemId());
        squadUnit2.setUnitClassValue(unitClassAux);
        squadUnit2.setItemId(itemIdAux);
    }

    private void updateUnitSquad(final User user) {
        RetrofitServices.user().squadModification(LocalPlayer.id, user.getSquadUnits()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // A non-success response goes through onFailure with no throwable, so a refusal
                // and a network error end the same way.
                if (!response.isSuccessful()) onFailure(call, null);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                UiUtils.showToast(R.string.connection_error);
                userRepo.getUser(new RepoCallback<User>() {
                    @Override
                    public void onSuccess(User stored) {
                        // Only the local squad list is replaced; a null stored user leaves the
                        // edited squad in place.
                        if (stored != null) user.setSquadUnits(stored.getSquadUnits());
                    }

                    @Override
                    public void onError(String message) {}
                });
            }
        });
    }
}

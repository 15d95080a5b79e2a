/*
 * Tests the lobby's squad tab through Robolectric: each test writes changes into the user's
 * database record, switches to the squad tab, and drives the unit and item pickers by clicks. A
 * change the player makes goes to the server, and the test waits with Host.runUntil until the slot
 * views or the squadUnits values read through valueAt show the server's result. openSquadTab sets
 * the lobby field that slot and tapSlot read from, so each test calls it first. Failures come from
 * refusing a server path or pointing the server property at a closed port.
 */
package com.zalvolio.brawlclub.lobby.ui.squad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvolio.brawlclub.AppTest;
import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.Host;
import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.lobby.ui.LobbyActivity;
import com.zalvolio.brawlclub.lobby.ui.LobbyTabsAdapter;
import com.zalvolio.brawlclub.repository.retrofit.RetrofitServices;
import com.zalvolio.commons.view.RoulettePickerView;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The squad tab and its picker, as the player uses them: tap a slot, roll the picker, select or
 * buy, and let the game server stand-in answer through the database. A new user's squad is
 * knight, assassin (the leader), archer, none with an item; the inventory order is knight,
 * assassin, archer, and the items that a knight may carry are shield, helmet, boots, sword, none.
 */
public class ChooseSquadFragmentTest extends AppTest {

    /**
     * Set by openSquadTab; slot and the slot text checks read from it.
     */
    private LobbyActivity lobby;

    /** The lobby on its squad tab, after the user's record was changed at each path. */
    private void openSquadTab(Object... pathsAndValues) throws Exception {
        lobby = openLobby();
        // Arguments come in path and value pairs: ("gold", 300) writes 300 to user/<id>/gold. An
        // odd count throws on the missing value.
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            BrawlClubApp.baseRef.child("user/" + LocalPlayer.id + "/" + pathsAndValues[i]).setValue(pathsAndValues[i + 1]);
        }
        ((ViewPager) lobby.findViewById(R.id.view_pager)).setCurrentItem(LobbyTabsAdapter.TAB_CHOOSE_SQUAD);
        // Gives the tab time to show the changed record.
        Host.run(300);
    }

    private View slot(int index) {
        // Indexes 0, 1 and 2 pick the first, second and third slot; any other index throws.
        return lobby.findViewById(new int[]{R.id.first_unit, R.id.second_unit, R.id.third_unit}[index]);
    }

    /** Taps the slot's unit or item and gives back the picker that opens. */
    private Dialog tapSlot(int index, int part) {
        slot(index).findViewById(part).performClick();
        // Lets the picker dialog open before it is fetched as the latest dialog.
        Host.run(300);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the picker's previous or next button that many times, each time until it settles. */
    private static void roll(Dialog picker, int button, int times) {
        for (int i = 0; i < times; i++) {
            picker.findViewById(button).performClick();
            // A full second per click lets the roll settle, so the next read or click sees the new
            // middle entry.
            Host.run(1000);
        }
    }

    /** The picker's entry in the middle. */
    private static View selected(Dialog picker) {
        return ((RoulettePickerView) picker.findViewById(R.id.dialog_unit_roulette_picker)).getSelectedView();
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** Selects the unit in the middle, and then the item in the middle of the list of its items that follows. */
    private static void selectUnitAndItem(Dialog picker) {
        picker.findViewById(R.id.select_button).performClick();
        // The first select takes the unit and switches the picker to that unit's items; the pause
        // lets that list appear before the second select.
        Host.run(300);
        picker.findViewById(R.id.select_button).performClick();
    }

    private String squadAt(int index, String field) {
        // squadUnits is read as a list of maps; String.valueOf turns numbers and enum names into
        // text, so an itemId of 0 reads "0".
        return String.valueOf(((Map<?, ?>) ((List<?>) valueAt("user/" + LocalPlayer.id + "/squadUnits")).get(index)).get(field));
    }

    @Test
    public void choosingAnotherUnitClassThenOneOfItsItemsSendsTheSquadAndTheSlotShowsItOnceTheServerWroteIt() throws Exception {
        openSquadTab();
        // Waits for the slot's unit image to load before tapping it.
        Host.runUntil(() -> ((ImageView) slot(0).findViewById(R.id.unit_image)).getDrawable() != null);
        Dialog picker = tapSlot(0, R.id.unit_image);
        assertEquals("Knight", text(picker, R.id.unit_class_title));

        // One step forward from the knight reaches the assassin, the next unit in inventory order.
        roll(picker, R.id.forward_button, 1);
        assertEquals("Assassin", text(picker, R.id.unit_class_title));
        assertEquals("9", text(picker, R.id.stat_health_base));
        picker.findViewById(R.id.select_button).performClick();
        Host.run(300);
        assertTrue("the assassin's items follow", picker.isShowing());
        // One step back in the assassin's items reaches the one stored as itemId 0, which adds 2
        // attack.
        roll(picker, R.id.back_button, 1);
        assertEquals("+2", text(picker, R.id.stat_attack_delta));
        picker.findViewById(R.id.select_button).performClick();

        assertFalse(picker.isShowing());
        // Straight after selection the slot still shows the knight; it changes only when the
        // server's write reaches the record.
        assertEquals("Knight", text(slot(0), R.id.unit_name));
        Host.runUntil(() -> text(slot(0), R.id.unit_name).equals("Assassin"));
        assertEquals("ASSASSIN", squadAt(0, "unitClass"));
        assertEquals("0", squadAt(0, "itemId"));
        assertEquals("9", text(slot(0), R.id.stat_health_base));
    }

    @Test
    public void choosingAnItemTheUnitMayCarryEquipsItAndChangesTheStatsShown() throws Exception {
        openSquadTab();
        Dialog picker = tapSlot(0, R.id.unit_item);

        // One step back from the starting entry reaches item 0: base attack 4, plus 2.
        roll(picker, R.id.back_button, 1);
        assertEquals("4", text(picker, R.id.stat_attack_base));
        assertEquals("+2", text(picker, R.id.stat_attack_delta));
        picker.findViewById(R.id.select_button).performClick();

        Host.runUntil(() -> text(slot(0), R.id.stat_attack_delta).equals("+2"));
        assertEquals("0", squadAt(0, "itemId"));
        assertEquals("Knight", text(slot(0), R.id.unit_name));
    }

    @Test
    public void aUnitClassThatTheOtherSlotsAlreadyUseUpSwapsPlacesWithTheSlotThatHasIt() throws Exception {
        // Only one assassin is owned, and the middle slot already has it.
        openSquadTab("inventory/inventoryUnits/1/quantity", 1);
        Dialog picker = tapSlot(0, R.id.unit_image);

        roll(picker, R.id.forward_button, 1);
        selectUnitAndItem(picker);

        Host.runUntil(() -> text(slot(0), R.id.unit_name).equals("Assassin"));
        // The knight moves to slot 1 rather than being dropped.
        assertEquals("Knight", text(slot(1), R.id.unit_name));
        assertEquals("KNIGHT", squadAt(1, "unitClass"));
        // The crown stays with the middle slot, not with the unit that was there before.
        assertEquals("the leader's crown stays on the middle slot", View.VISIBLE, slot(1).findViewById(R.id.unit_crown).getVisibility());
    }

    @Test
    public void anItemThatTheOtherSlotsAlreadyUseUpLeavesTheSlotThatHadIt() throws Exception {
        // Slot 1 is given item 0 first, so taking it for slot 0 must clear it there.
        openSquadTab("squadUnits/1/itemId", 0);
        assertEquals("+2", text(slot(1), R.id.stat_attack_delta));
        Dialog picker = tapSlot(0, R.id.unit_item);

        roll(picker, R.id.back_button, 1);
        picker.findViewById(R.id.select_button).performClick();

        Host.runUntil(() -> text(slot(0), R.id.stat_attack_delta).equals("+2"));
        assertEquals("", text(slot(1), R.id.stat_attack_delta));
        // -1 is the stored id for no item.
        assertEquals("-1", squadAt(1, "itemId"));
    }

    @Test
    public void aUnitClassThatCannotCarryTheSlotsItemGetsNoItem() throws Exception {
        // Item 1 on the knight adds 4 health.
        openSquadTab("squadUnits/0/itemId", 1);
        assertEquals("+4", text(slot(0), R.id.stat_health_delta));
        Dialog picker = tapSlot(0, R.id.unit_image);

        // Two steps forward: knight, then assassin, then archer.
        roll(picker, R.id.forward_button, 2);
        assertEquals("Archer", text(picker, R.id.unit_class_title));
        selectUnitAndItem(picker);

        Host.runUntil(() -> text(slot(0), R.id.unit_name).equals("Archer"));
        assertEquals("-1", squadAt(0, "itemId"));
        assertEquals("", text(slot(0), R.id.stat_health_delta));
    }

    @Test
    public void buyingAUnitTakesItsPriceFromTheGoldAndRaisesItsQuantityOnScreen() throws Exception {
        // Two assassins are owned, so the buy button shows for them.
        openSquadTab("inventory/inventoryUnits/1/quantity", 2);
        Dialog picker = tapSlot(0, R.id.unit_image);
        roll(picker, R.id.forward_button, 1);
        assertEquals("100", text(picker, R.id.user_gold));
        assertEquals("100", text(picker, R.id.dialog_unit_picker_price));
        // The owned count is the badge on the middle entry.
        assertEquals("2", text(selected(picker), R.id.notification_number_2));

        picker.findViewById(R.id.buy_button).performClick();

        // Gold and the count change only after the server's answer, so each is waited for.
        Host.runUntil(() -> text(picker, R.id.user_gold).equals("0"));
        Host.runUntil(() -> text(selected(picker), R.id.notification_number_2).equals("3"));
        assertEquals(0L, valueAt("user/" + LocalPlayer.id + "/gold"));
        // The lobby's header gold follows the same record.
        assertEquals("0", text(lobby.findViewById(R.id.user_info), R.id.user_gold));
    }

    /** The next unit, rolled to while the attack of the one bought still plays, attacks once bought too. */
    @Test
    public void aUnitRolledToWhileTheBoughtOneStillAttacksCanBeBoughtToo() throws Exception {
        // 300 gold covers two purchases of 100 each, leaving the 100 checked at the end.
        openSquadTab("gold", 300);
        Dialog picker = tapSlot(0, R.id.unit_image);
        roll(picker, R.id.forward_button, 1);
        // The frame keeps each unit's state, attack and damage views: the assassin's from 3, the archer's from 6.
        ViewGroup frame = picker.findViewById(R.id.presentation_frame);
        picker.findViewById(R.id.buy_button).performClick();
        Host.runUntil(() -> frame.getChildAt(4).getVisibility() == View.VISIBLE);

        // The roll starts while the assassin's attack is still showing.
        picker.findViewById(R.id.forward_button).performClick();
        Host.runUntil(() -> text(picker, R.id.unit_class_title).equals("Archer"));
        picker.findViewById(R.id.buy_button).performClick();

        // Child 7 is the archer's attack view, one past its state view at 6.
        Host.runUntil(() -> frame.getChildAt(7).getVisibility() == View.VISIBLE);
        Host.runUntil(() -> text(picker, R.id.user_gold).equals("100"));
    }

    @Test
    public void theBuyButtonIsHiddenAtThreeOwnedAndDisabledWhenThePriceIsAboveTheGold() throws Exception {
        openSquadTab("inventory/inventoryUnits/1/quantity", 2, "gold", 50);
        Dialog picker = tapSlot(0, R.id.unit_image);
        View buy = picker.findViewById(R.id.buy_button);
        assertEquals("three knights owned", View.GONE, buy.getVisibility());

        roll(picker, R.id.forward_button, 1);

        assertEquals("two assassins owned", View.VISIBLE, buy.getVisibility());
        // Disabled means not clickable; the button stays visible.
        assertFalse("100 gold asked, 50 owned", buy.isClickable());
        // Selecting does not depend on gold.
        assertTrue(picker.findViewById(R.id.select_button).isClickable());
    }

    /**
     * The server refuses the connection: the app's server setting points at a closed port, and the
     * user service is built anew from it (the app keeps it once built).
     */
    @Test
    public void aSquadChangeThatTheServerRefusesShowsTheConnectionError() throws Exception {
        openSquadTab();
        int closedPort;
        // Binding port 0 takes a free port; closing the socket leaves nothing listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("brawlclub.server", "http://127.0.0.1:" + closedPort + "/");
        // Clearing the cached service makes the next request build it from the changed property.
        ReflectionHelpers.setStaticField(RetrofitServices.class, "userService", null);
        try {
            Dialog picker = tapSlot(0, R.id.unit_image);
            roll(picker, R.id.forward_button, 1);
            selectUnitAndItem(picker);

            Host.runUntil(() -> lobby.getString(R.string.connection_error).equals(ShadowToast.getTextOfLatestToast()));
            // The record and the slot still hold the knight after the failure.
            assertEquals("KNIGHT", squadAt(0, "unitClass"));
            assertEquals("Knight", text(slot(0), R.id.unit_name));
        } finally {
            // Cleared again so the service is built anew rather than kept bound to the closed
            // port.
            ReflectionHelpers.setStaticField(RetrofitServices.class, "userService", null);
        }
    }

    /** The server answers the change with an error status: the player is told, and the next change does not carry it. */
    @Test
    public void aSquadChangeThatTheServerAnswersWithAnErrorSaysSoAndIsNotSentWithTheNextChange() throws Exception {
        openSquadTab();
        // The squad change call gets an error status until gameserver.refuse is cleared below.
        refuse("user/squadModification");
        Dialog unitPicker = tapSlot(0, R.id.unit_image);
        roll(unitPicker, R.id.forward_button, 1);
        selectUnitAndItem(unitPicker);
        Host.runUntil(() -> lobby.getString(R.string.connection_error).equals(ShadowToast.getTextOfLatestToast()));
        System.clearProperty("gameserver.refuse");
        Dialog picker = tapSlot(1, R.id.unit_item);
        roll(picker, R.id.back_button, 1);
        picker.findViewById(R.id.select_button).performClick();

        // The item change is written, and the refused unit change must not have gone with it.
        Host.runUntil(() -> "0".equals(squadAt(1, "itemId")));
        assertEquals("KNIGHT", squadAt(0, "unitClass"));
        assertEquals("Knight", text(slot(0), R.id.unit_name));
    }

    @Test
    public void aSlotWhoseItemTheShopNoLongerHasShowsItsUnitWithoutItemStats() throws Exception {
        // Item 99 is not in the shop, and the slot's unit is an archer.
        openSquadTab("squadUnits/0/itemId", 99, "squadUnits/0/unitClass", "ARCHER");
        assertEquals("Archer", text(slot(0), R.id.unit_name));
        assertEquals("", text(slot(0), R.id.stat_attack_delta));
    }
}

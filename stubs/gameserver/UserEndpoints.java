// Stand-in for the game's server: its user endpoints (see GameServer).
package gameserver;

import com.google.firebase.database.DataSnapshot;
import com.zalvolio.brawlclub.model.network.BaseUnit;
import com.zalvolio.brawlclub.model.network.InventoryItem;
import com.zalvolio.brawlclub.model.network.InventoryUnit;
import com.zalvolio.brawlclub.model.network.Item;
import com.zalvolio.brawlclub.model.network.SquadUnit;
import com.zalvolio.brawlclub.model.network.UnitClass;
import com.zalvolio.brawlclub.model.network.User;

import java.util.Arrays;
import java.util.function.Predicate;

final class UserEndpoints {

    /** Held from a purchase's read of the gold to its writes, so that two purchases never spend the same gold. */
    private static final Object PURCHASES = new Object();

    private UserEndpoints() {
    }

    static void register() {
        // A new player's record, written where the app reads it and answered.
        GameServer.register("user/setDefault", request -> {
            User user = User.getDefault(request.userId);
            GameServer.database("user/" + request.userId).setValue(user);
            return user;
        });
        // A sign-in: the account keeps its record, or takes over the anonymous player's (a new
        // one if there is none); answered with the account's id, the one to use from now on.
        GameServer.register("user/login", request -> {
            String accountId = request.body(String.class);
            if (GameServer.valueAt("user/" + accountId).getValue() == null) {
                User user = GameServer.valueAt("user/" + request.userId).getValue(User.class);
                if (user == null) user = User.getDefault(accountId);
                user.setId(accountId);
                GameServer.database("user/" + accountId).setValue(user);
            }
            return accountId;
        });
        // The whole squad, written where the lobby reads it.
        GameServer.register("user/squadModification", request -> {
            GameServer.database("user/" + request.userId + "/squadUnits").setValue(Arrays.asList(request.body(SquadUnit[].class)));
            return null;
        });
        // One more unit of a class ("KNIGHT"), paid with the unit's price.
        GameServer.register("user/buyUnit", request -> {
            UnitClass unitClass = UnitClass.valueOf(request.body(String.class));
            int price = sold("units", BaseUnit.class, unit -> unit.getUnitClassValue() == unitClass).getBuyCost();
            synchronized (PURCHASES) {
                User user = pay(request.userId, price);
                InventoryUnit owned = user.getInventory().findInventoryUnit(unitClass);
                if (owned == null) user.getInventory().getInventoryUnits().add(owned = new InventoryUnit(unitClass, 0));
                owned.setQuantity(owned.getQuantity() + 1);
                GameServer.database("user/" + request.userId + "/inventory/inventoryUnits").setValue(user.getInventory().getInventoryUnits());
            }
            return null;
        });
        // One more item of an id (3), paid with the item's price.
        GameServer.register("user/buyItem", request -> {
            int itemId = request.body(Integer.class);
            int price = sold("items", Item.class, item -> item.getId() == itemId).getBuyCost();
            synchronized (PURCHASES) {
                User user = pay(request.userId, price);
                InventoryItem owned = user.getInventory().findInventoryItem(itemId);
                if (owned == null) user.getInventory().getInventoryItems().add(owned = new InventoryItem(itemId, 0));
                owned.setQuantity(owned.getQuantity() + 1);
                GameServer.database("user/" + request.userId + "/inventory/inventoryItems").setValue(user.getInventory().getInventoryItems());
            }
            return null;
        });
    }

    /** What the shop at path (units or items) sells that matches, or a refusal when it sells none. */
    private static <T> T sold(String path, Class<T> type, Predicate<T> matches) throws GameServer.Refusal {
        for (DataSnapshot child : GameServer.valueAt(path).getChildren()) {
            T thing = child.getValue(type);
            if (matches.test(thing)) return thing;
        }
        throw new GameServer.Refusal(404, "no such thing in " + path);
    }

    /** Takes the price from the user's gold and gives the user as it was read, or refuses when the gold is short. */
    private static User pay(String userId, int price) throws GameServer.Refusal {
        User user = GameServer.valueAt("user/" + userId).getValue(User.class);
        if (user.getGold() < price) throw new GameServer.Refusal(402, "not enough gold");
        GameServer.database("user/" + userId + "/gold").setValue(user.getGold() - price);
        return user;
    }
}

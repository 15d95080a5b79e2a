/*
 * Builds a game-side Player from its network description. It creates one unit per network unit, in
 * list order, through UnitFactory, and attaches each unit's item, looked up by id in the
 * ItemsStorage singleton.
 */
package com.zalvolio.brawlclub.game.factory;

import com.zalvolio.brawlclub.model.Player;
import com.zalvolio.brawlclub.model.network.GameNetworkPlayer;
import com.zalvolio.brawlclub.model.network.GameNetworkUnit;
import com.zalvolio.brawlclub.storage.ItemsStorage;

import java.util.List;

public class PlayerFactory {
    private final UnitFactory unitFactory;
    private final ItemsStorage itemsStorage;
    /**
     * Zero-based index in the network unit list whose unit is flagged as leader, so the second
     * unit leads. With fewer than two units, no unit is flagged.
     */
    private static final int POSITION_LEADER = 1;

    public PlayerFactory(UnitFactory unitFactory) {
        this.unitFactory = unitFactory;
        this.itemsStorage = ItemsStorage.getInstance();
    }

    public Player createPlayer(GameNetworkPlayer gameNetworkPlayer, int playerIndex) {
        Player player = new Player(gameNetworkPlayer.getId(), playerIndex);
        List<GameNetworkUnit> gameNetworkUnits = gameNetworkPlayer.getGameNetworkUnits();
        for (int i = 0; i < gameNetworkUnits.size(); i++) {
            GameNetworkUnit gameNetworkUnit = gameNetworkUnits.get(i);
            boolean leader = i == POSITION_LEADER;
            player.addUnit(
                    unitFactory.createUnit(
                            player,
                            this.itemsStorage.getFromId(gameNetworkUnit.getItemId()),
                            gameNetworkUnit,
                            leader
                    )
            );
        }
        return player;
    }
}

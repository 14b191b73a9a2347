/*
 * Binder that holds one BasePlayer, fixed at construction, so code that receives this binder can
 * reach that player through getPlayerInstance.
 */
package com.video.stream.popular.player;

import android.os.Binder;

class PlayerServiceBinder extends Binder {
    private final BasePlayer basePlayer;

    PlayerServiceBinder(BasePlayer basePlayer) {
        this.basePlayer = basePlayer;
    }

    BasePlayer getPlayerInstance() {
        return basePlayer;
    }
}

/*
 * Abstract base for the app, with lifecycle hooks that return int; start() registers the one
 * instance in GameSession, builds the GameScene, and makes that scene the device listener.
 */
package com.ixdero.candytoy;

abstract class GameApp {

    public abstract int load();

    public abstract int draw();

    public abstract int onBack();

    public abstract int handleInput();

    public abstract int onClose();

    public final int pause() {
        return 0;
    }

    public final int resume() {
        return 0;
    }

    public final int endApp() {
        GameSession.endApp();
        return 0;
    }

    public abstract int drawLoading();

    public final GameApp start() {
        // A second start() fails here, because GameSession.platform is already set.
        if (GameSession.platform != null) {
            GeneralUtils.fail("App has already been created");
        }
        GameSession.platform = this;
        GameSession.display = new GameScene().self();
        GameSession.device.setListener(GameSession.display);
        return this;
    }
}

package com.ixdero.candytoy;

abstract class GameApp {

    public abstract int load();

    public abstract int draw();

    public abstract int destroy();

    public abstract int handleInput();

    public abstract int reset();

    /**
     * Final, so subclasses cannot hook pause or resume; both do nothing.
     */
    public final int pause() {
        return 0;
    }

    public final int resume() {
        return 0;
    }

    public final int update() {
        GameSession.clearPrompt();
        return 0;
    }

    public abstract int configure();

    /**
     * Only one app may be started; a second call fails because GameSession.platform is already
     * set. The platform is assigned before the scene is built and handed to the device.
     */
    public final GameApp start() {
        if (GameSession.platform != null) {
            GeneralUtils.fail("App has already been created");
        }
        GameSession.platform = this;
        GameSession.display = new GameScene().self();
        GameSession.device.setListener(GameSession.display);
        return this;
    }
}

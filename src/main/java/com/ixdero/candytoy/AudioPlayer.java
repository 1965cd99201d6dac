/*
 * Static front end that forwards sound and music calls to the shared SoundPlayer in backend,
 * passing file names through AssetPath.resolvePath first. backend has to be set, for example with
 * setBackend, before any other call, because the other methods use it without a null check. The
 * int results are always 0 except playMusic's, which is the backend's own value.
 */
package com.ixdero.candytoy;

abstract class AudioPlayer {
    static SoundPlayer backend;

    public static SoundClip loadSound(String path) {
        SoundHandle handle = backend.loadSound(AssetPath.resolvePath(path));
        // A null handle gives a null clip, which playSound then ignores.
        return handle != null ? (new SoundClip()).setPlayer(handle) : null;
    }

    public static int pauseMusic() {
        backend.pauseMusic();
        return 0;
    }

    public static int playMusic(String path, int flags) {
        return backend.playMusic(AssetPath.resolvePath(path), flags);
    }

    public static int playSound(SoundClip clip, int channel, int flags) {
        if (clip != null && clip.player != null) {
            backend.playSound(clip.player, channel, flags);
        }

        return 0;
    }

    public static int resumeMusic() {
        backend.resumeMusic();
        return 0;
    }

    public static int setBackend(SoundPlayer player) {
        backend = player;
        return 0;
    }

    public static int setMusicVolume(float volume) {
        backend.setMusicVolume(volume);
        return 0;
    }

    public static int stopChannel(int channel) {
        backend.stopChannel(channel);
        return 0;
    }

    public static int stopMusic() {
        backend.stopMusic();
        return 0;
    }
}

/*
 * Plays short samples through a 32-stream SoundPool addressed by 32 fixed channels, and one music
 * track through a MediaPlayer. Samples are loaded through the shared Assets loader into
 * SoundHandle ids. They are then played on a channel whose volume, pan and rate shape the stream,
 * and a new sound on a busy channel stops the old one. musicState tracks the player: 0 for none, 1
 * for playing, 2 for paused by pauseMusic. Each music method checks it before touching
 * musicPlayer, which is null while the state is 0.
 */
package com.ixdero.candytoy;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

class SoundPlayer
{
    MediaPlayer musicPlayer;
    float musicVolume;
    int musicState;
    Channel[] channels;
    SoundPool soundPool;
    Assets loader;

    SoundPlayer()
    {
        musicVolume = 1.f;
        musicState = 0;
        channels = new Channel[32];
        loader = Assets.getInstance();
        // SoundPool.Builder and AudioAttributes arrived in API 21; older systems use the
        // deprecated constructor with a stream type.
        if (Build.VERSION.SDK_INT >= 21) {
            createSoundPool();
        } else {
            createLegacySoundPool();
        }
        for (int i = 0; i < 32; ++i) {
            channels[i] = new Channel();
        }
    }

    SoundHandle loadSound(String path)
    {
        SoundHandle handle = new SoundHandle();
        // Returns null, rather than a handle with no sound, when the loader reports id 0.
        return loadSoundInto(handle, path) ? handle : null;
    }

    boolean loadSoundInto(SoundHandle handle, String path)
    {
        // Called before loading so that SoundHandle holds the pool the id belongs to.
        SoundHandle.setSoundPool(soundPool);
        int id = loader.loadSample(path, soundPool);
        if (id == 0) {
            return false;
        }
        handle.setSoundId(id);
        return true;
    }

    int playSound(SoundHandle handle, int chan, int flag)
    {
        // chan must be 0 to 31; any other index throws ArrayIndexOutOfBoundsException.
        Channel channel = channels[chan];

        if (channel.playing != 0) {
            soundPool.stop(channel.streamId);
        }
        // pan runs from -1 (left) to 1 (right) and splits volume between the two sides: volume 1
        // with pan 0 gives 0.5 each; pan 1 gives right 1 and left 0; pan -0.5 gives right 0.25 and
        // left 0.75.
        float rightVol = channel.volume * (0.5f + channel.pan * 0.5f);
        float leftVol = channel.volume - rightVol;
        // Bit 0 of flag selects looping, since SoundPool treats -1 as loop forever and 0 as play
        // once.
        int loops = ((flag & 1) != 0) ? -1 : 0;
        channel.streamId = soundPool.play(handle.soundId, leftVol, rightVol, 0, loops, channel.rate);
        // SoundPool returns stream id 0 when it could not start the sound.
        if (channel.streamId != 0) {
            channel.playing = 1;
            return 0;
        }
        System.out.println("PlaySample failed");
        return -1;
    }

    int stopChannel(int chan)
    {
        Channel channel = channels[chan];
        if (channel.playing != 0) {
            soundPool.stop(channel.streamId);
            channel.playing = 0;
        }
        return 0;
    }

    int pauseAll()
    {
        // Pauses music without changing musicState, so resumeAll restarts it. A track paused
        // through pauseMusic has state 2 and stays paused across resumeAll.
        if (musicState == 1) {
            musicPlayer.pause();
        }
        for (int i = 0; i < 32; ++i) {
            Channel channel = channels[i];
            if (channel.playing == 1) {
                soundPool.pause(channel.streamId);
            }
        }
        return 0;
    }

    int resumeAll()
    {
        if (musicState == 1) {
            musicPlayer.start();
        }
        for (int i = 0; i < 32; ++i) {
            Channel channel = channels[i];
            if (channel.playing == 1) {
                soundPool.resume(channel.streamId);
            }
        }
        return 0;
    }

    int pauseMusic()
    {
        if (musicState == 1 && musicPlayer.isPlaying()) {
            musicPlayer.pause();
            musicState = 2;
        }
        return 0;
    }

    int resumeMusic()
    {
        if (musicState == 2) {
            musicPlayer.start();
            musicState = 1;
        }
        return 0;
    }

    int stopMusic()
    {
        if (musicState != 0) {
            musicPlayer.stop();
            // Release frees the player, so the reference is dropped and a later playMusic opens a
            // new one.
            musicPlayer.release();
            musicState = 0;
            musicPlayer = null;
        }
        return 0;
    }

    int playMusic(String path, int loop)
    {
        stopMusic();
        musicPlayer = loader.openMusic(path);
        if (musicPlayer == null) {
            return -1;
        }
        // Bit 0 of loop turns on looping.
        musicPlayer.setLooping((loop & 1) != 0);
        musicPlayer.setVolume(musicVolume, musicVolume);
        musicPlayer.start();
        musicState = 1;
        return 0;
    }

    int setMusicVolume(float vol)
    {
        if (musicState != 0) {
            musicPlayer.setVolume(vol, vol);
        }
        // The volume is stored even with no track, so the next playMusic applies it.
        musicVolume = vol;
        return 0;
    }

    void createSoundPool()
    {
        AudioAttributes attrs = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        soundPool = new SoundPool.Builder().setAudioAttributes(attrs).setMaxStreams(32).build();
    }

    void createLegacySoundPool()
    {
        soundPool = new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
    }

    static class Channel
    {
        int streamId;
        float volume;
        float pan;
        int playing;
        float rate;

        Channel()
        {
            volume = 1.f;
            pan = 0.f;
            rate = 1.f;
        }
    }
}

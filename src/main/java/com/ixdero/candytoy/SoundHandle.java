/*
 * Pairs each sample's pool id with one static SoundPool shared by every handle; setSoundPool
 * replaces it for all of them.
 */
package com.ixdero.candytoy;

import android.media.SoundPool;

/**
 * A sample loaded into the shared SoundPool, known by its pool id.
 */
class SoundHandle {
	static SoundPool soundPool;
	int soundId = 0;

	static void setSoundPool(SoundPool pool) {
		soundPool = pool;
	}

	void setSoundId(int id) {
		soundId = id;
	}
}

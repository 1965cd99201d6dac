/*
 * Keeps a list of particles that share one texture. emit adds a particle at a point. update lowers
 * each particle's life by decay, drops any whose life is gone, adds gravity to the vertical
 * velocity and moves the rest. draw renders the survivors using their life as alpha. loadTexture
 * must run before draw or drawBackground.
 */
package com.ixdero.candytoy;

class ParticleEmitter
{
	float decay = 0.010f;
	float gravity = 0.05f;

	Sprite texture = null;
	SceneHolder particles = (new SceneHolder()).self();

	public final ParticleEmitter self()
	{
		return this;
	}

	public final void emit(int x, int y)
	{
		particles.addFirst((new Particle()).spawn(x, y));
	}

	public final void loadTexture(String name)
	{
		texture = GraphicsUtil.loadImage(name, 1, 1);
	}

	public final void draw()
	{
		GraphicsUtil.setColor(255, 255, 255);
		ChainIterator it = particles.iterator();
		while(it.hasNext())
		{
			Particle it2 = it.next();
			GraphicsUtil.setAlpha(it2.life);
			GraphicsUtil.drawImageTransformed(texture, it2.posX, it2.posY, RandomUtils.nextFloatScaled(5), 0.70f, 0.70f, 0);
		}
	}

	public final void clear()
	{
		particles = (new SceneHolder()).self();
	}

	public final void drawBackground()
	{
		GraphicsUtil.drawImage(texture, 0.0F, 0.0F, 0);
	}

	public final void update()
	{
		// Keep only particles that still have life left
		SceneHolder particles2 = new SceneHolder().self();
		ChainIterator it = particles.iterator();
		while(it.hasNext())
		{
			Particle particle = it.next();
			// Life is clamped at 0 and any particle at 0 is skipped, so it is left out of the
			// rebuilt list; at decay 0.01 a particle starting at 1.0 lasts about 100 updates.
			particle.life = MathUtils.max(particle.life - decay, 0);
			if(particle.life <= 0)
				continue;
			float velY = particle.velY + gravity;
			particle.velY = velY;
			particle.posX += particle.velX;
			particle.posY += velY;
			particles2.addFirst(particle);
		}
		particles = particles2;
	}
}

package com.ixdero.candytoy;

class Particle {

	
	float posX;
	float posY;
	float velX;
	float velY;
	float life;

    Particle() {
        this.posX = 0.0f;
        this.posY = 0.0f;
        this.velX = 0.0f;
        this.velY = 0.0f;
        this.life = 0.0f;
    }


    /**
     * Places this particle at (px, py) with a random heading (0..360 degrees)
     * and a random speed between 3 and 4.
     */
    public Particle spawn(float px, float py) {
        this.posX = px;
        this.posY = py;
        // The angle is in degrees and is converted with degToRad below.
        float angle = RandomUtils.nextFloatScaled(360.0f);
        float speed = RandomUtils.nextFloatInRange(3, 4);
        this.velX = (float) Math.cos(GeneralUtils.degToRad * angle) * speed;
        // Since cos²+sin²=1, velocity length always equals speed, which is 3 to 4.
        this.velY = (float) Math.sin(angle * GeneralUtils.degToRad) * speed;
        this.life = 1.0f;
        return this;
    }

}

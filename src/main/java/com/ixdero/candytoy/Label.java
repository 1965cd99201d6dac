/*
 * Text that scrolls sideways. setText measures the text and, when alignment is 1, places it just
 * past the right edge. While state is 1, draw moves it left by speed on each call and sets state 2
 * once it has passed the left edge. For example, a 200-pixel text at speed 10 starts at x 590 and
 * finishes after 71 draws.
 */
package com.ixdero.candytoy;

class Label {
	String text = "";
	int textWidth = 0;
	int alignment = 1;
	int x = 0;
	int y = 0;
	float speed = 10;
	int state = 0;
	int shadow = 1;
	int red = 255;
	int green = 255;
	int blue = 255;

	public final Label self() {
		return this;
	}

	public final void noop() {
	}

	public final void setText(String text, int y, int speed) {
		this.text = text;
		int t = Game.titleFont.measureText(text, 800, 0);
		this.textWidth = t;
		if (this.alignment == 1) {
			this.x = t / 2 + 490;
		}
		this.y = y;
		this.speed = speed;
		this.state = 0;
	}

	public final void draw() {
		if (this.state == 1) {
			if (this.alignment == 1) {
				this.x = (int) (this.x - this.speed);
				if (this.x < -10 - this.textWidth / 2) {
					this.state = 2;
				}

			}
			if (this.shadow != 0) {
				GraphicsUtil.setColor(0, 0, 0);
				Game.titleFont.drawText(text, x - 5, y - 5, 2, 800, 0);
			}
			GraphicsUtil.setColor(this.red, this.green, this.blue);
			Game.titleFont.drawText(text, x, y, 2, 800, 0);
		}
	}

	public final void noop2() {
	}
}

/*
 * Turns the pixel data into a libGDX texture and sprite when run, and stores the sprite as the
 * board's back region.
 */
package com.welritia.solitairemarathon;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

class AtlasLoader implements Runnable {

	final BoardPositions holder;
	final Pixmap atlasData;

	AtlasLoader(BoardPositions boardPositions, Pixmap atlasData) {
		this.holder = boardPositions;
		this.atlasData = atlasData;
	}

	@Override
	public void run() {
		// libGDX builds textures through OpenGL, so run() must execute on the thread that owns the
		// GL context.
		holder.backRegion = new Sprite(new Texture(atlasData));
	}
}

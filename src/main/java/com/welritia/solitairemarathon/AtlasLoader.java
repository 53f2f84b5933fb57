package com.welritia.solitairemarathon;

/**
 * Builds the back region from the atlas data when run, replacing any earlier region.
 */
class AtlasLoader implements Runnable {

	final BoardPositions holder;
	final e.b.a.d.m atlasData;

	AtlasLoader(BoardPositions boardPositions, e.b.a.d.m atlasData) {
		this.holder = boardPositions;
		this.atlasData = atlasData;
	}

	@Override
	public void run() {
		holder.backRegion = new com.badlogic.gdx.graphics.g2d.g_2(new e.b.a.d.o(atlasData));
	}
}

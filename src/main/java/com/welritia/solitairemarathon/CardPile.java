/*
 * Keeps a pile of up to 30 card sprites as an array stack, where topIndex is the last filled slot
 * and -1 means empty. addCard places each card: pile types below 7 fan downward from the origin
 * and turn early cards face down, while other types stack every card on the origin. pickCard picks
 * a card by touch height, moveCards drags that card and those above it, and draw renders the pile.
 * resetStack re-adds every card so positions and faces are worked out again. addCard also sets the
 * shared static flags SolitaireApplication.enabled and GameConfig.boolStateR.
 */
package com.welritia.solitairemarathon;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class CardPile {

	TextureAtlas region;
	/**
	 * Fixed capacity of 30, so valid indices run from 0 to 29 and no more than 30 cards can be
	 * stored.
	 */
	PositionedSprite[] cards = new PositionedSprite[30];
	Sprite dragArea, viewport;
	float[] offsets = new float[30];
	float stackOffset = 0f, originX, originY, spacing = 0;
	/**
	 * selectedIndex stays -1 until a card is picked or selectTop runs, and faceDownLimit -1 means
	 * no card is ever turned face down.
	 */
	int topIndex = -1, pileType = 0, selectedIndex = -1, faceDownLimit = -1, slotX, slotY;

	/**
	 * Vertical spacing is 5% of the viewport's height. Type 101 also records its origin in
	 * GameConfig.
	 */
	CardPile(int type, float x, float y, int cutOffLimit, int slotX, int slotY, TextureAtlas region, Sprite dragArea, Sprite viewport) {
		this.originY = y;
		this.originX = x;
		this.pileType = type;
		this.region = region;
		this.dragArea = dragArea;
		this.viewport = viewport;
		this.faceDownLimit = cutOffLimit;
		this.slotX = slotX;
		this.slotY = slotY;
		spacing = viewport.getHeight()*0.05f;
		if(type == 101) {
			GameConfig.floatSettingQ = x;
			GameConfig.floatSettingR = y;
		}
	}

	/**
	 * Scans from the top card down so the topmost overlapping card wins, and only y is tested.
	 * With cards at intY 100 and 130 and height 80, y = 150 falls in both, so index 1 is chosen.
	 * On a miss, selectedIndex keeps its earlier value.
	 */
	public void pickCard(float x, float y) {
		for (int index = topIndex; index >= 0; index--)
			if (y > cards[index].intY && y < cards[index].intY + cards[index].height) {
				selectedIndex = index;
				break;
			}
	}

	public void draw(SpriteBatch spriteBatch, Sprite cam) {
		// The passed sprite replaces the stored viewport on every call, so the face-down drawing
		// below uses the caller's sprite.
		viewport = cam;
		if (pileType != 100)
			for (int i = 0; i <= topIndex; i++) {
				if (cards[i].spriteKind == GameModeConstants.FACE_UP)
					cards[i].draw(spriteBatch);
				else {
					// Cards that aren't FACE_UP (face up) are drawn through the shared viewport, sized
					// to card 0 and centred on the card's position.
					viewport.setSize(cards[0].width, cards[0].height);
					viewport.setOrigin(viewport.getWidth() / 2f, viewport.getHeight() / 2f);
					viewport.setPosition(cards[i].intX, cards[i].intY);
					viewport.draw(spriteBatch);
				}
			}
		else {
			// Type 100 draws only the selected card, if any.
			if (selectedIndex >= 0)
				cards[selectedIndex].draw(spriteBatch);
			for (int i = topIndex; i >= 0; i--) {
			}
		}
	}

	/**
	 * The delta is subtracted, so a positive newX moves cards left. The selected card and every
	 * card above it move together, and nothing moves when no valid card is selected.
	 */
	public void moveCards(float newX, float newY) {
		if (selectedIndex >= 0 && selectedIndex <= topIndex)
			for (int index = topIndex; index >= selectedIndex; index--) {
				cards[index].setPosition(cards[index].getX() - newX,cards[index].getY() - newY);
			}
	}

	public void addCard(PositionedSprite card) {
		SolitaireApplication.enabled = true;
		// Reset first, so piles of type 7 and above always receive face-up cards.
		card.spriteKind = GameModeConstants.FACE_UP;
		if (pileType < 7) {
			// The test uses topIndex before the increment, so slots 0 through faceDownLimit come
			// out face down. With faceDownLimit 2, slots 0, 1 and 2 are face down and slot 3 is
			// face up.
			card.spriteKind = topIndex < faceDownLimit ? GameModeConstants.FACE_DOWN : GameModeConstants.FACE_UP;

			cards[++topIndex] = card;

			if (topIndex == 0) {
				SolitaireApplication.enabled = true;
				cards[topIndex].setPosition(originX, originY);
			} else
				cards[topIndex]
						.setPosition(
								originX,
								cards[topIndex - 1].getY()
										- (cards[topIndex - 1].spriteKind == GameModeConstants.FACE_UP ? card.getHeight() * 30f / 100f
												: card.getHeight() * 8f / 100f));
		} else
			try {
				cards[++topIndex] = card;
				cards[topIndex].setPosition(originX, originY);
			} catch (Exception e) {
				e.printStackTrace();
			}
		GameConfig.boolStateR = true;
	}

	public float getOriginX() {
		return originX;
	}

	public float getOriginY() {
		return originY;
	}

	public void selectTop() {
		// Needs a non-empty pile, since with topIndex -1 this indexes slot -1 and throws.
		cards[topIndex].spriteKind = GameModeConstants.SELECTED;
		selectedIndex = topIndex;
	}

	public void resetStack() {
		// Copies the cards aside before emptying the pile, because addCard writes into the same
		// array it would otherwise be read from.
		PositionedSprite spcds[] = new PositionedSprite[30];

		int i = 0, j = 0;

		for (i = 0; i <= topIndex; i++) {
			spcds[i] = cards[i];
		}

		topIndex = -1;

		// Re-adds the cards in their original order, so addCard works out positions and face-down
		// status afresh. Any SELECTED mark is lost.
		for (j = 0; j < i; j++) {
			addCard(spcds[j]);
		}
	}
}

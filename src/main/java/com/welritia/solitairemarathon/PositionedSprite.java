/*
 * Wraps a copy of a libGDX Sprite together with its own width, height, position and two byte tags.
 * setPosition and setSize keep the sprite and these fields in step.
 */
package com.welritia.solitairemarathon;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

// wrapper of a Sprite with additional properties
public class PositionedSprite
{

   /**
    * pX and pY are used as width and height, not as a position.
    */
   PositionedSprite(Sprite inSprite, float pX, float pY, Byte pKind, Byte pState)
   {
   // Create a copy of the sprite
      sprite = new Sprite(inSprite);

    // Size the sprite
      sprite.setSize(pX, pY);

   // Origin in the middle of the sprite
      sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);

      width = pX;

      height = pY;

      kindByte = pKind;

      stateByte = pState;
   }

   public Sprite sprite;
   int spriteKind = GameModeConstants.FACE_DOWN;
   int intX = 0;
   int intY = 0;
   float posX;
   float posY;
   float width = 0;
   float height = 0;
   Byte kindByte = 0;
   Byte stateByte = -1;

   public float getHeight()
   {
      return height;
   }

   /**
    * Scales uniformly through Sprite.setScale; the width and height fields stay unscaled, so
    * getHeight ignores the scale.
    */
   public void setScale(float pRotation)
   {
      sprite.setScale(pRotation);
   }

   public void setPosition(float pX, float pY)
   {
      // setBounds reuses the stored width and height, which is why setSize must update them too.
      sprite.setBounds(pX, pY, width, height);

      // The int copies truncate toward zero, so 12.7 gives 12 and -0.5 gives 0.
      intX = (int) pX;
      intY = (int) pY;

      posX = pX;
      posY = pY;
   }

   public void draw(SpriteBatch pBatch)
   {
      sprite.draw(pBatch);
   }

   public int getX()
   {
      return intX;
   }

   public void setSize(float pWidth, float pHeight)
   {
      sprite.setSize(pWidth, pHeight);

      width = pWidth;
      height = pHeight;
   }

   public int getY()
   {
      return intY;
   }

}

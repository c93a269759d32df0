/*
 * Shows a six-slot upgrade shop, steps its screen through timed fade states, and turns touches
 * into purchases or a choice of exit. open() resets the screen to fade-in, update() advances the
 * state once per frame, draw() renders according to that state, and onTouchEvent() acts only in
 * state 1. load() must run before draw(), because drawRows uses the textures it loads. Purchases
 * go into the static upgradeCounts, which ArmadaShip also reads and spends, and slot 5 is kept
 * equal to GameFlags.charges.
 */
package com.solneza.armada;

import com.engine.core.SpriteBatch;
import com.engine.core.Texture;
import com.engine.core.TextureLoader;
import com.ads.promo.PlayServicesHelper;

/**
 * Upgrade shop with six slots. Costs are paid from GameScene.coins.
 */
public final class ShipUpgradeMenu {
   GameEngine game;
   Texture backgroundTexture;
   Texture frameTexture;
   Texture headerTexture;
   Texture footerTexture;
   Texture titleTexture;
   Texture selectionMarker;
   Texture digitFont;
   Texture[] upgradeIcons = new Texture[6];
   Texture[] buttonTextures;
   /**
    * 0 fades in, 1 is interactive, 10 fades out toward settings, and 20 fades out into play.
    */
   int menuState;
   /**
    * Used as the fade progress in states 0, 10 and 20. In state 1 it counts down a button press.
    */
   int stateTimer;
   /**
    * The row the marker is drawn on. It moves on any row tap, even when nothing is bought.
    */
   int selectedIndex;
   int menuChoice;
   int menuAlpha;
   int alphaStep;
   /**
    * Purchases per slot. ArmadaShip reads slot 2 on reset and spends slot 4 when it is hit.
    */
   public static int[] upgradeCounts = new int[6];
   final int[] upgradeCosts;
   final int[] upgradeMaxes;
   /**
    * Rewritten for each row by drawRows: 110 for rows 0–2 and 165 for rows 3–5. This puts a gap
    * between the two groups.
    */
   int rowY;
   int rowSpacing;
   int lastUpgrade;
   /**
    * Frames left in the enlarged-digit pop for lastUpgrade. It drops by one per draw.
    */
   int flashFrames;

   public ShipUpgradeMenu(GameEngine game) {
      // Cost and cap per slot, both indexed by slot number. A cost of 0 or less would make a slot
      // impossible to buy.
      this.upgradeCosts = new int[]{500, 500, 600, 200, 500, 300};
      this.upgradeMaxes = new int[]{9, 9, 9, 6, 6, 9};
      this.buttonTextures = new Texture[4];
      this.rowY = 160;
      this.rowSpacing = 66;
      this.game = game;
      this.backgroundTexture = TextureLoader.load("indo/hriafgg.png");
      this.frameTexture = TextureLoader.load("indo/fehdrsc.png");
   }

   /**
    * Buys one level of a slot if it is under its cap and coins cover the cost. Example: with 1000
    * coins, slot 2 costs 600 and leaves 400.
    */
   private void tryUpgrade(int index) {
      this.selectedIndex = index;
      if(this.upgradeCounts[index] < this.upgradeMaxes[index] && this.upgradeCosts[index] > 0) {
         if(this.upgradeCosts[index] <= GameScene.coins) {
            GameScene.coins -= this.upgradeCosts[index];
            this.upgradeCounts[index]++;
            this.lastUpgrade = index;
            this.flashFrames = 5;
            // Slot 5 is mirrored into GameFlags.charges before the flags are saved.
            GameFlags.charges = this.upgradeCounts[5];
            GameFlags.save();
            GameEngine.playEvent(2);
         } else if(GameFlags.continueAvailable) {
            PlayServicesHelper.showAd();
         }

         // Plays event 1 on every attempt at a slot under its cap, whether or not the purchase
         // went through.
         GameEngine.playEvent(1);
      }
   }

   private void drawRows(int alpha) {
      // Same colour packing as the ship: alpha in the low byte and the upper bits set (-256 is
      // 0xffffff00).
      int color = alpha | -256;

      for(int row = 0; row < this.upgradeIcons.length; ++row) {
         if(row < 3) {
            this.rowY = 110;
         } else {
            this.rowY = 165;
         }

         DrawUtil.draw(this.upgradeIcons[row], 60.0F, this.rowY + this.rowSpacing * row, color);
         DrawUtil.draw(this.headerTexture, 389.0F, this.rowY + this.rowSpacing * row + 37, color);
         DrawUtil.drawDigits(this.digitFont, 410.0F, this.rowY + this.rowSpacing * row + 38, this.upgradeMaxes[row], 1, color);
         // Rows 0–2 show the count as one digit capped at the maximum. Rows 3–5 show the raw count
         // as a full number.
         if(row != 3 && row != 4 && row != 5) {
            if(this.upgradeCounts[row] < this.upgradeMaxes[row]) {
               DrawUtil.drawDigits(this.digitFont, 387.0F, this.rowY + this.rowSpacing * row + 38, this.upgradeCounts[row], 1, color);
            } else {
               DrawUtil.drawDigits(this.digitFont, 387.0F, this.rowY + this.rowSpacing * row + 38, this.upgradeMaxes[row], 1, color);
            }
         } else {
            DrawUtil.drawNumber(this.digitFont, 387.0F, this.rowY + this.rowSpacing * row + 38, this.upgradeCounts[row], color);
         }

         // Pop the last digit of a freshly bought upgrade
         if(this.flashFrames > 0 && this.lastUpgrade == row) {
            // Cuts the last digit out of a strip of 10 px wide cells. It is scaled by 1 + 0.4 ×
            // flashFrames, from 3.0 down to 1.4.
            int digit = this.upgradeCounts[row] % 10;
            SpriteBatch.get().drawRegion(this.digitFont, digit * 10, 0.0F, digit * 10 + 10, 16.0F, 382.0F, this.rowY + this.rowSpacing * row + 38 + 8, 5.0F, 8.0F, 1.0F + 0.4F * this.flashFrames, 1.0F + 0.4F * this.flashFrames, color);
            --this.flashFrames;
         }

         // Costs are drawn as absolute values.
         DrawUtil.drawNumberLeftAligned(this.digitFont, 185.0F, this.rowY + this.rowSpacing * row + 36, Math.abs(this.upgradeCosts[row]), color);
      }

      // The marker follows the same split layout as the rows. Its pulsing menuAlpha is scaled down
      // by the fade alpha.
      if(this.selectedIndex < 3) {
         DrawUtil.draw(this.selectionMarker, 54.0F, this.selectedIndex * this.rowSpacing + 110 - 6, this.menuAlpha * alpha / 255 | -256);
      } else {
         DrawUtil.draw(this.selectionMarker, 54.0F, this.selectedIndex * this.rowSpacing + 165 - 6, this.menuAlpha * alpha / 255 | -256);
      }

      DrawUtil.draw(this.titleTexture, 210.0F, 526.0F, alpha * 120 / 255 | -256);
      DrawUtil.draw(this.footerTexture, 210.0F, 526.0F, GameEngine.pulseAlpha * alpha / 255 | -256);
      DrawUtil.draw(this.game.startScreen.coinIcons[0], 321.0F, 715.0F, color);
      DrawUtil.draw(this.game.startScreen.coinIcons[2], 359.0F, 722.0F, color);
      DrawUtil.drawNumberCentered(this.digitFont, 397.0F, 724.0F, (int)GameScene.coins, color);
      DrawUtil.draw(this.buttonTextures[0], 80.0F, 717.0F, color);
      if(this.stateTimer > 0 && this.menuChoice == 0 && this.menuState == 1) {
         // The press glow fades out as stateTimer counts down: 4 gives 255 and 1 gives 75, before
         // scaling by alpha.
         int highlight = (this.stateTimer * 60 + 15) * alpha / 255 | -256;
         DrawUtil.draw(this.game.startScreen.buttonPressedImage, 42.0F, 697.0F, highlight);
         DrawUtil.drawFlipped(this.game.startScreen.buttonPressedImage, 120.0F, 697.0F, 78, highlight);
         DrawUtil.draw(this.buttonTextures[2], 59.0F, 681.0F, highlight);
      } else {
         DrawUtil.draw(this.game.startScreen.buttonImage, 42.0F, 697.0F, color);
         DrawUtil.drawFlipped(this.game.startScreen.buttonImage, 120.0F, 697.0F, 78, color);
      }

      DrawUtil.draw(this.buttonTextures[1], 180.0F, 645.0F, color);
      if(this.stateTimer > 0 && this.menuChoice == 1 && this.menuState == 1) {
         int highlight = (this.stateTimer * 60 + 15) * alpha / 255 | -256;
         DrawUtil.drawFlipped(this.game.startScreen.wideButtonPressedImage, 240.0F, 622.0F, 149, highlight);
         DrawUtil.draw(this.buttonTextures[3], 146.0F, 610.0F, highlight);
         DrawUtil.draw(this.game.startScreen.wideButtonPressedImage, 96.0F, 622.0F, highlight);
      } else {
         DrawUtil.draw(this.game.startScreen.wideButtonImage, 96.0F, 627.0F, color);
         DrawUtil.drawFlipped(this.game.startScreen.wideButtonImage, 240.0F, 627.0F, 144, color);
      }

   }

   public final void load() {
      this.selectionMarker = TextureLoader.load("indo/dzaf9wx.png");
      this.digitFont = TextureLoader.load("mzly.png");
      this.headerTexture = TextureLoader.load("indo/cytgug.png");
      this.buttonTextures[0] = TextureLoader.load("indo/ynuqgtp.png");
      this.buttonTextures[1] = TextureLoader.load("indo/gnxv.png");
      this.buttonTextures[2] = TextureLoader.load("indo/2qyrln3.png");
      this.buttonTextures[3] = TextureLoader.load("indo/oafi.png");

      for(int i = 0; i < this.upgradeIcons.length; ++i) {
         this.upgradeIcons[i] = TextureLoader.load("indo/zy_zi" + (i + 1) + ".png");
      }

      this.titleTexture = TextureLoader.load("indo/vvssd.png");
      this.footerTexture = TextureLoader.load("indo/hhpni.png");
   }

   public final void onTouchEvent(float x, float y) {
      switch(this.menuState) {
      case 1:
         if(this.stateTimer == 0) {
            // The start button region. stateTimer 4 plays the press animation, and update acts
            // once it runs out.
            if(y > 600.0F && y < 690.0F && x > 90.0F && x < 390.0F) {
               this.menuChoice = 1;
               this.stateTimer = 4;
               GameEngine.playEvent(1);
               return;
            }

            if(y > 700.0F && x < 240.0F) {
               this.menuChoice = 0;
               this.stateTimer = 4;
               GameEngine.playEvent(1);
               return;
            }

            // Touches in this box are taken without any action.
            if(x > 240.0F && x < 460.0F && y > 525.0F && y < 600.0F) {
               return;
            }

            // The upper group spans y 110–308. Example: y 200 gives (200 - 110) / 66 = 1, so row
            // 1.
            if(x > 60.0F && x < 420.0F && y > 110.0F && y < 110 + this.rowSpacing * 3) {
               this.tryUpgrade((int)((y - 110.0F) / this.rowSpacing));
               return;
            }

            // The lower group spans y 363–561, with the index taken from 165. Example: y 400 gives
            // 3.
            if(x > 60.0F && x < 420.0F && y > 165 + this.rowSpacing * 3 && y < 165 + this.rowSpacing * 6) {
               this.tryUpgrade((int)((y - 165.0F) / this.rowSpacing));
               return;
            }
         }
      }

   }

   public final void draw() {
      switch(this.menuState) {
      case 0:
      case 10:
         this.game.startScreen.drawBackground(255);
         this.game.startScreen.drawFrames(255);
         // The fade alpha is stateTimer × 25 + 5, which runs from 5 at timer 0 to 255 at timer 10.
         this.drawRows(this.stateTimer * 25 + 5);
         DrawUtil.draw(BackgroundImage.frameOverlay, 0.0F, 0.0F, -1);
         break;
      case 1:
         this.game.startScreen.drawBackground(255);
         this.game.startScreen.drawFrames(255);
         this.drawRows(255);
         DrawUtil.draw(BackgroundImage.frameOverlay, 0.0F, 0.0F, -1);
         break;
      case 20:
         this.game.gameScene.draw();
         this.game.startScreen.drawBackground(this.stateTimer * 25 + 5);
         this.game.startScreen.drawFrames(this.stateTimer * 25 + 5);
         this.drawRows(this.stateTimer * 25 + 5);
         // The game scene shows underneath while the frame overlay slides from y 0 up to -80 as
         // the timer falls.
         DrawUtil.draw(BackgroundImage.frameOverlay, 0.0F, this.stateTimer * 8 - 80, -1);
      }

   }

   public final void open() {
      this.menuState = 0;
      this.stateTimer = 0;
      this.menuChoice = 0;
      this.selectedIndex = 0;
      this.menuAlpha = 255;
      this.alphaStep = 10;
      // Loads slot 5 from the saved charges, so the shop shows the current count.
      upgradeCounts[5] = GameFlags.charges;
      this.game.screenState = GameEngine.SCREEN_UPGRADE_SHOP;
   }

   public final void update() {
      this.game.startScreen.update();
      // Pulse the selection highlight between 50 and 255
      this.menuAlpha += this.alphaStep;
      if(this.menuAlpha >= 255) {
         this.menuAlpha = 255;
         this.alphaStep = -Math.abs(this.alphaStep);
      } else if(this.menuAlpha <= 50) {
         this.menuAlpha = 50;
         this.alphaStep = Math.abs(this.alphaStep);
      }

      switch(this.menuState) {
      case 0:
         // The fade-in takes 10 updates before the screen becomes interactive.
         ++this.stateTimer;
         if(this.stateTimer >= 10) {
            this.stateTimer = 0;
            this.menuState = 1;
         }
         break;
      case 1:
         // These checks run on every interactive update while their conditions hold.
         if(!GameFlags.continueAvailable && LevelScreen.unlocked[1]) {
            this.game.stageScreen.enter(10, GameEngine.SCREEN_UPGRADE_SHOP);
         }

         // Shows the tutorial dialog for steps 0–2. Other steps show none.
         if(GameFlags.tutorialStep == 0) {
            this.game.dialogScreen.show(0, GameEngine.SCREEN_UPGRADE_SHOP);
         } else if(GameFlags.tutorialStep == 1) {
            this.game.dialogScreen.show(1, GameEngine.SCREEN_UPGRADE_SHOP);
         } else if(GameFlags.tutorialStep == 2) {
            this.game.dialogScreen.show(2, GameEngine.SCREEN_UPGRADE_SHOP);
         }

         // Counts down a press. When it ends, the menuChoice stored by onTouchEvent decides the
         // exit.
         if(this.stateTimer > 0) {
            --this.stateTimer;
            if(this.stateTimer <= 0) {
               switch(this.menuChoice) {
               case 0:
                  this.stateTimer = 10;
                  this.menuState = 10;
                  return;
               case 1:
                  // Choice 1 prepares the game scene before the 10-update fade into play, and
                  // hides the ad.
                  this.game.gameScene.loadTextures();
                  this.game.gameScene.reset();
                  this.stateTimer = 10;
                  this.menuState = 20;
                  this.game.screenState = GameEngine.SCREEN_UPGRADE_SHOP;
                  PlayServicesHelper.hideAd();
                  return;
               }
            }
         }
         break;
      case 10:
         // Falls by 2 per update, so this fade takes 5 updates before settings open.
         this.stateTimer -= 2;
         if(this.stateTimer <= 0) {
            switch(this.menuChoice) {
            case 0:
               this.game.settingsScreen.open();
               return;
            }
         }
         break;
      case 20:
         // After 10 updates the screen switches to play. Only choice 1 reaches this state.
         --this.stateTimer;
         if(this.stateTimer <= 0) {
            switch(this.menuChoice) {
            case 1:
               this.game.screenState = GameEngine.SCREEN_PLAYING;
               return;
            }
         }
      }

   }
}

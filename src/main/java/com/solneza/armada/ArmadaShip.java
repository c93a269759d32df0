/*
 * Runs the player ship through a per-tick state machine held in static fields: fly-in entry (-1),
 * touch-driven play (0), a continue wait (10) and an exit run (20, then 21). Each entry or respawn
 * starts with reset(), tick() moves the ship and fires through spriteAnim, hitTest() handles
 * damage, and render() draws the ship. The touch methods only record the finger position, and
 * tick() consumes it. loadAllTextures() must run before render() or drawShadow(), because both
 * index the per-type texture arrays. shipX, shipY, shipState and the weapon fields are static, so
 * every instance shares them.
 */
package com.solneza.armada;

import com.engine.core.Texture;
import com.engine.core.TextureLoader;
import com.engine.core.sprite.SpriteAnimator;

public final class ArmadaShip 
{
	final int maxLevels = 3;
	/**
	 * Banking frame. adjustLevel keeps it between 2 and 12 once it starts from 6, which is the
	 * level pose. render picks one of five sprites from animFrame / 3.
	 */
	int animFrame;
	int comboCount;
	Texture[][] levelTextures = new Texture[4][5];
	Texture bonusTexture;
	public static int shipType = 1;
	public static int weaponLevel = 0;
	public static int weaponKind = 0;
	Texture[] effectTextures = new Texture[10];
	Texture[] shadowTextures = new Texture[4];
	Texture[] shieldTextures = new Texture[4];
	/**
	 * While true, tick fires at weapon level 3 and drains game.reloadProgress until it runs out.
	 */
	boolean bombFiring;
	/**
	 * Counts down once per tick. While it is positive, render draws the shield and hitTest uses
	 * the wide 75 px catch radius with no damage.
	 */
	int invulnTimer;
	public static int volleyFlash;	
	/**
	 * Holds drag velocity in state 0. States 10 and 20 reuse it as a tick counter, so it must be
	 * zeroed before entering either of them.
	 */
	float velocityX;
	float velocityY;
	float spinAngle = 0;	

	SpriteAnimator spriteAnim;
	GameScene game;
	
	Texture[] weaponTextures = new Texture[4];
	
	
	public boolean touchHeld;
	/**
	 * Latest finger position from moveTouch. lastTouchX/Y mark how much of the drag tick() has
	 * already applied to the ship.
	 */
	float touchX;
	float touchY;
	float lastTouchX;
	float lastTouchY;
	
	public ArmadaShip(GameScene game)
	{			
		this.game = game;		
		spriteAnim = new SpriteAnimator();
	}
	
	/**
	 * Loads the sprites for one ship type (1..4) into row shipType - 1 of levelTextures, together
	 * with that type's weapon and shadow textures. A value outside 1..4 loads only the shared set.
	 */
	private void loadTextures(int shipType)
	{					
		// The shared effect and shield textures load once, on the first call, whichever ship type
		// comes first.
		if (effectTextures[0] == null)
		{
			effectTextures[0] = TextureLoader.load("air/qcuooxlk9qiccc.png");
			effectTextures[1] = TextureLoader.load("air/nindagkskkokbs.png");
			effectTextures[2] = TextureLoader.load("air/ma0y4fmpzaqa271.png");
			effectTextures[3] = TextureLoader.load("air/bdaaathoufx18hy.png");
			
			effectTextures[4] = TextureLoader.load("air/phh.png");
			
			shieldTextures[0] = TextureLoader.load("air/ulg.png");
			shieldTextures[1] = TextureLoader.load("air/1oy.png");
			shieldTextures[2] = TextureLoader.load("air/zsv.png");
			shieldTextures[3] = TextureLoader.load("air/mxn.png");
		}
		
		switch (shipType)
		{
		case 1:
			levelTextures[0][0] = TextureLoader.load("air/n9sbcolz6.png");
			levelTextures[0][1] = TextureLoader.load("air/bfhohyoce.png");
			levelTextures[0][2] = TextureLoader.load("air/kzvmycp7z.png");
			levelTextures[0][3] = TextureLoader.load("air/kmsrog35g.png");
			levelTextures[0][4] = TextureLoader.load("air/ajcbqhrtp.png");
			weaponTextures[0] = TextureLoader.load("air/xokq.png");
			shadowTextures[0] = TextureLoader.load("air/uz6mgryjk.png");
			break;
		case 2:
			levelTextures[1][0] = TextureLoader.load("air/pyjhw6pbs.png");
			levelTextures[1][1] = TextureLoader.load("air/jcdsrzdme.png");
			levelTextures[1][2] = TextureLoader.load("air/fjik9pmdm.png");
			levelTextures[1][3] = TextureLoader.load("air/dgjgapmjr.png");
			levelTextures[1][4] = TextureLoader.load("air/ejgycv3ji.png");
			weaponTextures[1] = TextureLoader.load("air/rxkv.png");
			shadowTextures[1] = TextureLoader.load("air/arqrskgxv.png");
			break;
		case 3:
			levelTextures[2][0] = TextureLoader.load("air/atmxfdek9.png");
			levelTextures[2][1] = TextureLoader.load("air/a5dqnevjs.png");
			levelTextures[2][2] = TextureLoader.load("air/mqpafw4qd.png");
			levelTextures[2][3] = TextureLoader.load("air/0opas1phw.png");
			levelTextures[2][4] = TextureLoader.load("air/gbznkxagh.png");
			shadowTextures[2] = TextureLoader.load("air/htbnx1coy.png");
			// Type 3 loads bonusTexture instead of a weapon texture, so weaponTextures[2] stays
			// unset. render never reads it for this type.
			bonusTexture = TextureLoader.load("air/jxzmianx.png");
			break;
		case 4:
			levelTextures[3][0] = TextureLoader.load("air/ckcpvbdwr.png");
			levelTextures[3][1] = TextureLoader.load("air/kabsqcpxt.png");
			levelTextures[3][2] = TextureLoader.load("air/aj9r7yoos.png");
			levelTextures[3][3] = TextureLoader.load("air/bsppqpe8y.png");
			levelTextures[3][4] = TextureLoader.load("air/rci5nqztk.png");		
			weaponTextures[3] = TextureLoader.load("air/1yaq.png");
			shadowTextures[3] = TextureLoader.load("air/xmxyaajtb.png");
			break;
		}			
	}
	
	// Moves the banking frame towards left (-1), level (0) or right (1)
	private void adjustLevel(int direction)
	{
		switch (direction)
		{
		case -1:
			if (animFrame > 2) animFrame--;
			break;
		// Steps one frame toward 6 per call, so returning from full right bank (12) takes six
		// ticks.
		case 0:
			if (animFrame < 6) animFrame++;
			else if (animFrame > 6) animFrame--;
			break;
		case 1:
			if (animFrame < 12) animFrame++;
			break;
		}
	}
	
	/**
	 * Cap on how far the ship follows a drag in one tick. It is also the per-tick climb speed
	 * during fly-in.
	 */
	float moveSpeed = 50f;
	
	/**
	 * Moves nothing: calling it puts the ship back into its fly-in state through reset().
	 */
	public final void update()
	{								
		reset();
	}
	
	public final void render(float xOffset, float yOffset, int opacity)	
	{
		// The opacity goes in the low byte and the upper 24 bits are all set. With opacity 255 the
		// result is -1.
		int fadeColor = opacity | 0xffffff00;

		switch (shipType)
		{
		case 1:
			// The exhaust is redrawn with a random 0..12 px vertical jitter on every render, so it
			// flickers.
			DrawUtil.draw(effectTextures[2], xOffset - 30.0f, yOffset + 12f * GameEngine.random.nextFloat(), fadeColor);
			if (this.spriteAnim.visible)
			{
				// Picks effect texture 0 or 1 at random on each frame, drawn at half opacity (255
				// becomes 127).
				DrawUtil.draw(effectTextures[Math.abs(GameEngine.random.nextInt() % 2)], xOffset - 108f, yOffset - 125.0f, (opacity / 2) | 0xffffff00);
			}
			if (volleyFlash > 0)
			{
				// The two sprites spread apart sideways and rise as volleyFlash grows. At volleyFlash 2
				// they sit 12 px left and right of centre, 8 px up.
				DrawUtil.draw(weaponTextures[0], xOffset - volleyFlash * 6 - 20.0f, yOffset - volleyFlash * 4 - 20.0f, fadeColor);
				DrawUtil.draw(weaponTextures[0], xOffset + volleyFlash * 6 - 20.0f, yOffset - volleyFlash * 4 - 20.0f, fadeColor);
			}

			// Sprite choice by animFrame / 3: frames 2 give sprite 0, 3–5 give 1, 6–8 give 2
			// (level), 9–11 give 3, and 12 gives 4.
			if ((animFrame) / 3 <= 0)
			{
				DrawUtil.draw(levelTextures[0][0], xOffset - 60.0f, yOffset - 42.0f, fadeColor);
			}
			else if ((animFrame) / 3 < 2)
			{
				DrawUtil.draw(levelTextures[0][1], xOffset - 60.0f, yOffset - 42.0f, fadeColor);
			}
			else if ((animFrame) / 3 < 3)
			{
				DrawUtil.draw(levelTextures[0][2], xOffset - 60.0f, yOffset - 42.0f, fadeColor);
			}	
			else if ((animFrame) / 3 < 4)
			{
				DrawUtil.draw(levelTextures[0][3], xOffset - 60.0f, yOffset - 42.0f, fadeColor);
			}
			else
			{
				DrawUtil.draw(levelTextures[0][4], xOffset - 60.0f, yOffset - 42.0f, fadeColor);
			}	
			break;			
		case 2:
			DrawUtil.draw(effectTextures[3], xOffset - 30.0f, yOffset + 14.0f - 10 * GameEngine.random.nextFloat(), fadeColor);
			
			if (volleyFlash > 0)
			{
				// The muzzle sprites come in mirrored pairs: opposite x offsets and a sign-flipped
				// third argument. They spread further as volleyFlash grows.
				DrawUtil.drawRotated(weaponTextures[1], (xOffset - 9 * volleyFlash), yOffset - 2 * volleyFlash, 20, 20, 0, fadeColor);
				DrawUtil.drawRotated(weaponTextures[1], (xOffset + 9 * volleyFlash), yOffset - 2 * volleyFlash, -20, 20, 0, fadeColor);
				// Weapon levels 1 and 2 each add one more mirrored pair, so level 2 shows six
				// sprites.
				if (weaponLevel > 0)
				{
					DrawUtil.drawRotated(weaponTextures[1], (xOffset - 7 * volleyFlash), yOffset + 3 * volleyFlash, 15, 20, 0, fadeColor);
					DrawUtil.drawRotated(weaponTextures[1], (xOffset + 7 * volleyFlash), yOffset + 3 * volleyFlash, -15, 20, 0, fadeColor);
				}
				if (weaponLevel > 1)
				{
					DrawUtil.drawRotated(weaponTextures[1], (xOffset - 14 * volleyFlash), yOffset + 1 * volleyFlash, 25, 20, 0, fadeColor);
					DrawUtil.drawRotated(weaponTextures[1], (xOffset + 14 * volleyFlash), yOffset + 1 * volleyFlash, -25, 20, 0, fadeColor);
				}
			}
			
			if (this.spriteAnim.visible)
			{
				DrawUtil.draw(effectTextures[Math.abs(GameEngine.random.nextInt() % 2)], xOffset - 108f, yOffset - 125.0f, (opacity / 2) | 0xffffff00);
			}
			if ((animFrame) / 3 <= 0)
			{
				DrawUtil.draw(levelTextures[1][0], xOffset - 50.0f, yOffset - 50.0f, fadeColor);
			}
			else if ((animFrame) / 3 < 2)
			{
				DrawUtil.draw(levelTextures[1][1], xOffset - 50.0f, yOffset - 50.0f, fadeColor);
			}
			else if ((animFrame) / 3 < 3)
			{
				DrawUtil.draw(levelTextures[1][2], xOffset - 50.0f, yOffset - 50.0f, fadeColor);
			}
			else if ((animFrame) / 3 < 4)
			{
				DrawUtil.draw(levelTextures[1][3], xOffset - 50.0f, yOffset - 50.0f, fadeColor);
			}
			else
			{
				DrawUtil.draw(levelTextures[1][4], xOffset - 50.0f, yOffset - 50.0f, fadeColor);
			}
			break;
		case 3:			
			if (this.spriteAnim.visible)
			{
				DrawUtil.draw(effectTextures[Math.abs(GameEngine.random.nextInt() % 2)], xOffset - 108f, yOffset - 140.0f, (opacity / 2) | 0xffffff00);
			}
			if (weaponKind == 0)
			{
				// Rescales the sprite at random between 0.9 and 1.1 on each frame, so it pulses.
				float shieldRandom = 0.9f + GameEngine.random.nextFloat() * 0.2f;
				DrawUtil.drawScaled(effectTextures[4], xOffset, yOffset - 35.0f, 61.0f, 58.0f, shieldRandom, shieldRandom, -1);
			}
			
			if ((animFrame) / 3 <= 0)
			{
				DrawUtil.draw(levelTextures[2][0], xOffset - 60.0f, yOffset - 65.0f, fadeColor);
			}
			else if ((animFrame) / 3 < 2)
			{
				DrawUtil.draw(levelTextures[2][1], xOffset - 60.0f, yOffset - 65.0f, fadeColor);
			}
			else if ((animFrame) / 3 < 3)
			{
				DrawUtil.draw(levelTextures[2][2], xOffset - 60.0f, yOffset - 65.0f, fadeColor);
			}
			else if ((animFrame) / 3 < 4)
			{
				DrawUtil.draw(levelTextures[2][3], xOffset - 60.0f, yOffset - 65.0f, fadeColor);
			}
			else
			{
				DrawUtil.draw(levelTextures[2][4], xOffset - 60.0f, yOffset - 65.0f, fadeColor);
			}
			
			// The spin advances 40 degrees on every render, not every tick, and wraps once it
			// passes 360.
			DrawUtil.drawRotated(bonusTexture, xOffset, yOffset - 10f, spinAngle, 46.0f, 46.0f, fadeColor);
			spinAngle += 40f;
			if (spinAngle > 360) spinAngle -= 360f;
			break;
		case 4:
			DrawUtil.draw(effectTextures[3], xOffset - 30.0f, yOffset + 10.0f - 10 * GameEngine.random.nextFloat(), fadeColor);
			
			if (this.spriteAnim.visible)
			{
				DrawUtil.draw(effectTextures[Math.abs(GameEngine.random.nextInt() % 2)], xOffset - 108f, yOffset - 125.0f, (opacity / 2) | 0xffffff00);
			}
			if (volleyFlash > 0)
			{
				DrawUtil.draw(weaponTextures[3], xOffset - volleyFlash * 10 - 20.0f, yOffset - 20.0f, fadeColor);
				DrawUtil.draw(weaponTextures[3], xOffset + volleyFlash * 10 - 20.0f, yOffset - 20.0f, fadeColor);
			}
			if ((animFrame) / 3 <= 0)
			{
				DrawUtil.draw(levelTextures[3][0], xOffset - 65.0f, yOffset - 50.0f, fadeColor);
			}
			else if ((animFrame) / 3 < 2)
			{
				DrawUtil.draw(levelTextures[3][1], xOffset - 65.0f, yOffset - 50.0f, fadeColor);
			}
			else if ((animFrame) / 3 < 3)
			{
				DrawUtil.draw(levelTextures[3][2], xOffset - 65.0f, yOffset - 50.0f, fadeColor);
			}
			else if ((animFrame) / 3 < 4)
			{
				DrawUtil.draw(levelTextures[3][3], xOffset - 65.0f, yOffset - 50.0f, fadeColor);
			}
			else
			{
				DrawUtil.draw(levelTextures[3][4], xOffset - 65.0f, yOffset - 50.0f, fadeColor);
			}
			break;
		}
		
		if (invulnTimer > 0)
		{
			DrawUtil.draw(shieldTextures[0], xOffset - 69.0f, yOffset - 69.0f, fadeColor);
			// A base shield layer plus one of the three overlays, chosen by invulnTimer % 3. This
			// cycles the overlays as the timer counts down.
			DrawUtil.draw(shieldTextures[(invulnTimer % 3) + 1], xOffset - 69.0f, yOffset - 69.0f, fadeColor);			
		} 	
	}
	
	public final void tick(FlyerLayer bullets)
	{
		// Dispatches on the shared shipState. States not listed here do nothing, but invulnTimer
		// still counts down below.
		switch (this.shipState)
		{		
		// Continue wait, entered from hitTest with velocityX set to 0. The challenge screen opens
		// once 20 ticks have passed.
		case 10:
			this.velocityX++;
			if (this.velocityX >= 20.0f)
				this.game.engine.challengeScreen.open();
			break;
		case 0:					
			if (this.touchHeld)
			{
				// Finger travel that has not yet been applied to the ship since the last consumed
				// position.
				float dx = this.touchX - this.lastTouchX;				
				float dy = this.touchY - this.lastTouchY;
				
				float magnitude = (float) Math.sqrt(dx * dx + dy * dy);
				
				// A short drag is applied in full and fully consumed within this tick.
				if (magnitude < this.moveSpeed)
				{					
					// Horizontal moves under 2 px count as level flight, so small jitter does not
					// bank the ship.
					if (Math.abs(dx) < 2)
						adjustLevel(0);
					else if (dx < 0)
						adjustLevel(-1);
					else
						adjustLevel(1);
					
					this.shipX += dx;
					this.shipY += dy;
					this.lastTouchX = this.touchX;
					this.lastTouchY = this.touchY;
				}
				else
				{
					// Follow the finger at most moveSpeed per tick
					this.velocityX = this.moveSpeed * dx / magnitude;
					this.velocityY = this.moveSpeed * dy / magnitude;
					this.shipX += velocityX;
					this.shipY += velocityY;
					// The last touch point advances by the same step, so the rest of the drag is
					// used up over later ticks. Example: a 150 px drag to the right moves the ship
					// 50 px on each of three ticks.
					this.lastTouchX += velocityX;
					this.lastTouchY += velocityY;
					
					if (velocityX < 0)
						adjustLevel(-1);
					else
						adjustLevel(1);
				}			
			}
			else
			{
				adjustLevel(0);
			}
			// The play area is clamped to x 0..480 and y 0..800. This clamp applies only in state
			// 0.
			if (this.shipX < 0) this.shipX = 0;
			else if (this.shipX > 480) this.shipX = 480;
			if (this.shipY < 0) this.shipY = 0;
			else if (this.shipY > 800) this.shipY = 800;
			if (!this.bombFiring)
			{
				// Fires on every play tick. spriteAnim decides what a volley produces from the
				// type, kind and level passed in.
				spriteAnim.fire(bullets, this.shipX, this.shipY, shipType, weaponKind, weaponLevel);
			}
			else
			{
				// While the bomb fires, weapon level 3 is passed in place of the current weapon level.
				spriteAnim.fire(bullets, this.shipX, this.shipY, shipType, weaponKind, 3);
								
				// Drains 8 per tick, so a full 800 lasts 100 ticks.
				this.game.reloadProgress -= 8;
				
				// Set to 10 because the decrement at the end of tick lowers it to 9, which keeps
				// the ship shielded for the whole bomb.
				this.invulnTimer = 10;
				
				if (this.game.reloadProgress <= 0)
				{
					if (GameFlags.charges > 0)
					{
						// Refills to 800 only if charges remain. Otherwise it stays at 0.
						this.game.reloadProgress = 800;
					}
					else
					{
						this.game.reloadProgress = 0;
					}
					this.invulnTimer = 0;
					this.bombFiring = false;
				}
			}
			
			break;
		case -1:
			// Fly-in: starting from reset's y of 1500, the ship reaches 600 after 18 ticks and
			// then play begins.
			this.shipY -= this.moveSpeed;
			if (this.shipY <= 600f)
			{
				this.shipY = 600f;
				this.shipState = 0;
			}
			break;
		case 20:
			// Exit pause: counts 80 ticks before the ship starts to climb.
			this.velocityX++;
			if (this.velocityX >= 80)
			{
				this.shipState = 21;
				this.velocityY = 0;
				
				if (GameScene.level == 7)
				{
					// On level 7, the stage screen is given a frame 40 ticks ahead of the current
					// one.
					this.game.engine.stageScreen.enter(GameScene.frameCount + 40, GameEngine.SCREEN_PLAYING);
				}
			}
			break;
		case 21:
			// Climbs with an upward speed that grows by 3 per tick: it moves 0, then 3, then 6 px,
			// and so on.
			this.shipY -= this.velocityY;
			this.velocityY += 3.0f;
			
			if (this.shipY < -100)
			{
				// Stores the end time in whole seconds before the battle screen is shown.
				this.game.endTime = System.currentTimeMillis() / 1000;
				this.game.engine.battleScreen.show(true);
			}
			break;
		}
				
		// Runs in every state, including the bomb branch, which relies on this decrement.
		if (invulnTimer > 0)
		{
			invulnTimer--;
		}
	}

	public static int shipState;
	
	public static float shipX;
	public static float shipY;
	
	public final void beginTouch(float touchX, float touchY)
	{			
		// Setting current and last positions to the same point makes the first tick see a zero
		// delta, so the ship does not jump to the finger.
		this.touchHeld = true;
		this.touchX = touchX;
		this.lastTouchX = touchX;
		this.touchY = touchY;
		this.lastTouchY = touchY;
	}
	
	public final void moveTouch(float touchX, float touchY)
	{
		// Moves are ignored unless a touch began first.
		if (this.touchHeld)
		{
			this.touchX = touchX;
			this.touchY = touchY;
		}
	}
	
	public final void endTouch()
	{
		this.touchHeld = false;
	}
	
	public final void draw()
	{
		// Draws the ship at full opacity at the shared position.
		this.render(shipX, shipY, 255);
	}
	
	public final void drawShadow()
	{
		// The shadow is centred on the ship and moved by the background offset. shipType must be
		// 1..4 to index shadowTextures.
		DrawUtil.draw(this.shadowTextures[this.shipType - 1], shipX - (this.shadowTextures[this.shipType - 1].size.width / 2.0f) + BackgroundLayer.offsetX, shipY - (this.shadowTextures[this.shipType - 1].size.height / 2.0f) + BackgroundLayer.offsetY, -120);
	}
	
	public final boolean hitTest(float centerX, float centerY)
	{
		// Returns true when the point counts as touching the ship. The exit states (20 and 21)
		// never register a hit.
		boolean hit = false;
		
		if (this.shipState < 20)
		{
			if (this.invulnTimer > 0)
			{
				// While invulnerable, anything within 75 px is absorbed
				if (((this.shipX - centerX) * (this.shipX - centerX) + ((this.shipY - centerY) * (this.shipY - centerY))) < 5625f)
				{
					hit = true;
				}
			}
			else
			{		
				// An unshielded hit needs the point to fall within 15 px of the ship on both axes,
				// which makes a 30 px square box.
				if (Math.abs(this.shipX - centerX) < 15 && Math.abs(this.shipY - centerY) < 15)
				{
					hit = true;				
					
					// A stocked slot-4 upgrade absorbs the hit: it spends one, grants 120 ticks of
					// shield and flags the bomb on the scene.
					if (ShipUpgradeMenu.upgradeCounts[4] > 0)
					{
						ShipUpgradeMenu.upgradeCounts[4]--;
						this.invulnTimer = 120;
						this.game.bombTriggered = true;						
						GameEngine.playEvent(4);
					}
					else
					{					
						// With nothing to absorb the hit, the ship is lost: the scene pauses,
						// flyers are cleared, an explosion spawns and a life is taken.
						this.game.paused = true;
						this.game.flyers.clear();
						this.game.explosions.spawn(1, this.shipX, this.shipY, 0, 10);
						
						GameScene.lives--;
						
						this.spriteAnim.visible = false;					
						this.animFrame = 6;
						
						// Two enemy spawns and twenty item spawns are placed at the point where
						// the ship was lost.
						this.game.enemies.spawnAt(this.shipX, this.shipY);
						this.game.enemies.spawnAt(this.shipX, this.shipY);
						
						for (int i = 0; i < 20; i++)
						{
							this.game.items.spawnAt(this.shipX, this.shipY);
						}
										
						// With lives left, the ship respawns through reset and flies in again.
						if (GameScene.lives > 0)
						{
							this.reset();
						}
						else
						{
							if (GameFlags.continueAvailable)
							{
								this.game.endTime = System.currentTimeMillis() / 1000;									
								// Parks the ship below the screen. The clamp runs only in state 0,
								// so state 10 leaves this position alone.
								this.shipX = 240.0f;
								this.shipY = 1000.0f;									
								this.velocityX = 0;
								this.shipState = 10;
							}
							else
							{
								// With no continue available, one life is restored and the ship
								// respawns.
								GameScene.lives = 1;																		
								this.reset();
							}
						}
					}
				}
				
			}
			
		}	
		return hit;
	}
	
	public final void startExit()
	{
		// The exit sequence starts only when level is below 8.
		if (GameScene.level < 8)
		{
			// Zeroed because state 20 counts its 80-tick pause in velocityX.
			this.velocityX = 0;
		
			this.shipState = 20;		
			this.spriteAnim.visible = false;
		}
	}
	
	public final void reset()
	{
		// State -1 starts the fly-in from y 1500.
		shipState = -1;
		// 100 ticks of shield covers the 18-tick fly-in and part of the play that follows.
		invulnTimer = 100;
		comboCount = 0;
		animFrame = 6;
		weaponLevel = 0;
		// A stocked slot-2 upgrade, or a pending challenge boost, starts the ship at weapon level
		// 2. The boost is used up by this call.
		if (ShipUpgradeMenu.upgradeCounts[2] > 0) weaponLevel = 2;
		if (ChallengeScreen.boost) { weaponLevel = 2; ChallengeScreen.boost = false; }
		weaponKind = 0;
		volleyFlash = 0;

		shipX = 240;
		shipY = 1500;
		
		bombFiring = false;
		
		// Drops any held touch so a stale drag is not applied after the respawn.
		this.touchHeld = false;
	}
	
	public final void loadAllTextures()
	{
		// Loads all four ship types, so any value of shipType can be drawn.
		this.loadTextures(1);
		this.loadTextures(2);
		this.loadTextures(3);
		this.loadTextures(4);
	}

	
	
}

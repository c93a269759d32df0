/*
 * Runs the game's top level: one object holds the screens, and the byte screenState picks which
 * one is live. render, update, onTouchEvent and onKeyDown each switch on that byte and pass
 * control to that screen's own draw, update or input method. For the dialog, notice panel, pause
 * menu and level result screens, the timed fade and reveal states are drawn here, with the screen
 * underneath painted first. update also counts down an intro timer that loads audio, textures and
 * saved flags on fixed ticks. It drives a pulsing alpha and a horizontal shake through static
 * fields, and static playEvent maps game events to pooled sound effects.
 */
package com.solneza.armada;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.engine.core.SpriteBatch;

import java.util.Random;

/**
 * Each screen gets this engine in its constructor and reaches back through it, as renderScreen
 * does through dialog.engine, stage.game and panel.game.
 */
public final class GameEngine{
	   // 启动画面光效
    public static int pulseAlpha = 0xFF;
    public static int pulseStep = 15;
    
    /**
     * Swings between 0 and 255 by fadeStep each update, reversing at the ends. It starts at 255
     * with step 20, so the first tick gives 275, clamps to 255 and turns the step to -20.
     */
    int fadeAlpha;
    int fadeStep;
    
    // 屏幕震动
    public static boolean shaking = false;
    /**
     * While shaking is true the shake repeats on a four-tick cycle. shakeTimer instead gives a
     * counted shake of that many ticks at a smaller amplitude, and is read only when shaking is
     * false.
     */
    public static int shakeTimer = 0;
    /**
     * Position 0 to 3 in the four-tick cycle of the open-ended shake.
     */
    int shakeStep = 0;
    
    public static Paint paint;
    public static Random random = new Random();
    
    // 各种声音
    public static MediaPlayer menuMusic;
    public static MediaPlayer gameMusic;
    public static MediaPlayer bossMusic;
    public static MediaPlayer winMusic;
    public static MediaPlayer lostMusic;
    
    public static AudioManager audioManager;
    
    public static SoundPool soundPool;
    /**
     * Pool ids filled at intro tick 5. playSound indexes this table by sound number, which is not
     * the event number that playEvent takes.
     */
    public static int soundIds[] = new int[13];
    public static boolean soundEnabled = true; //是否开启声音
    /**
     * Set to 1 on the intro tick that starts the menu music, whether or not soundEnabled let it
     * play.
     */
    public static int musicStage = 0x0; //当前音乐
    
    // 界面编号
    public byte screenState = 0;
	public static final byte SCREEN_INTRO = 0x0; //进入时
	public static final byte SCREEN_NOTICE = 0xB;
	public static final byte SCREEN_ABOUT = 0xC; //关于
	public static final byte SCREEN_MISSION = 0xD; //任务
	public static final byte SCREEN_SETTINGS = 0xE;
	public static final byte SCREEN_LEVEL_SELECT = 0xF; //游戏阶段
	public static final byte SCREEN_SHIP_SELECT = 0x10;
	public static final byte SCREEN_UPGRADE_SHOP = 0x11; //商店帮助
	public static final byte SCREEN_PLAYING = 0x14; //游戏中
	public static final byte SCREEN_PAUSE_MENU = 0x19;
	public static final byte SCREEN_LEVEL_RESULT = 0x1F; //信息
	public static final byte SCREEN_CONTINUE = 0x1E; //关卡挑战
	public static final byte SCREEN_RANK = 0x23; //游戏排行榜
	public static final byte SCREEN_DIALOG = 0x05; //弹出窗口
	public static final byte SCREEN_EXIT_PROMPT = 0x09; //退出确认
	public static final byte SCREEN_MAIN = 0x0A; //主菜单
	  
	
	ShipUpgradeMenu upgradeMenu; //商店帮助
	public DialogScreen dialogScreen; //弹窗
	BackgroundImage startScreen;
	LevelScreen levelScreen;
	SettingsScreen settingsScreen;
	BattleScreen battleScreen;
	ChallengeScreen challengeScreen; //关卡挑战
	MenuScreen menuScreen;
	MainMenuPanel mainMenuPanel;
	PlayerState playerStateScreen;
	RankScreen rankScreen; //排行界面
	GameScene gameScene;
	LevelPanel levelPanel;
	StageScreen stageScreen;
	
	
	com.engine.core.Texture backgroundImage; //背景图片
	com.engine.core.Texture startButtonImage; //上层按钮图片
	com.engine.core.Texture exitPromptImage;
	/**
	 * Filled during the intro bulk load at tick 8.
	 */
	com.engine.core.Texture buttonImages[] = new com.engine.core.Texture[2];
	
	Resources resources;
	
	/**
	 * Counts down from 20, once per update. The loading work is keyed to ticks 8, 5, 3 and 2, and
	 * the start button, taps and the back key act on the intro only once it reaches 0.
	 */
	int introTimer;
	int hintCounter = 0;
	
	public GameEngine(){
		this.random = new Random(); 
		com.engine.core.GraphicsSetup.initDisplay();
		com.engine.core.GraphicsSetup.initCache();
		com.engine.core.GraphicsSetup.initState();
		// Every screen is built here with a reference back to this engine; most of their textures
		// load later, at intro tick 8.
		this.startScreen = new BackgroundImage(this);
		this.levelScreen = new LevelScreen(this);
		this.settingsScreen = new SettingsScreen(this);
		this.upgradeMenu = new ShipUpgradeMenu(this); //商店帮助
		this.gameScene = new GameScene(this); //游戏主界面
		this.playerStateScreen = new PlayerState(this);
		this.levelPanel = new LevelPanel(this);
		this.challengeScreen = new ChallengeScreen(this); //挑战界面
		this.rankScreen = new RankScreen(this); //排行界面
		this.battleScreen = new BattleScreen(this);
		this.menuScreen = new MenuScreen(this);
		this.stageScreen = new StageScreen(this);
		this.mainMenuPanel = new MainMenuPanel(this);
		this.dialogScreen = new DialogScreen(this); //弹窗界面
		
		 // Only these three textures load now, because the intro and exit prompt branches of
		 // renderScreen draw them before the bulk load has run.
		 this.backgroundImage = com.engine.core.TextureLoader.load("qh42.jpg");
		 this.startButtonImage = com.engine.core.TextureLoader.load("ozydb.png");
		 this.exitPromptImage = com.engine.core.TextureLoader.load("indo/wjrj.png");
		 this.fadeAlpha = 0xFF;
		 this.fadeStep = 20;
		 this.screenState = SCREEN_INTRO;
		 this.introTimer = 20;
	}
	
	// 按事件编号播放音效，部分事件按概率播放
    public static void playEvent(int event){
        float randomValue;

        if(soundEnabled == true){
            // Events 1 to 7 and 11 map to sound event+1. Event 0 picks sound 0 or 1 at even odds.
            // Events 8, 9 and 10 play sounds 9, 10 and 11 only 50%, 40% and 20% of the time, so a
            // nextFloat of 0.35 plays event 9's sound but not event 10's. Any other event number
            // plays nothing.
            switch (event){
            case 0:
                randomValue = random.nextFloat();
                if(randomValue < 0.5) {
                    playSound(0);
                } else {
                    playSound(1);
                }
                break;
            case 1:
                playSound(2);
                break;
            case 2:
                playSound(3);
                break;
            case 3:
                playSound(4);
                break;
            case 4:
                playSound(5);
                break;
            case 5:
                playSound(6);
                break;
            case 6:
                playSound(7);
                break;
            case 7:
                playSound(8);
                break;
            case 8:
                randomValue = random.nextFloat();
                if(randomValue < 0.5) {
                    playSound(9);
                }
                break;
            case 9:
                randomValue = random.nextFloat();
                if(randomValue < 0.4) {
                    playSound(10);
                }
                break;
            case 10:
                randomValue = random.nextFloat();
                if(randomValue < 0.2) {
                    playSound(11);
                }
                break;
            case 11:
                playSound(12);
                break;
            }
        }
        return;
    }
    
    private static void playSound(int index){
        // Guards the index against the 13-entry table. audioManager and soundPool are created only
        // at intro tick 5, so this must not be reached before that.
        if(soundEnabled != true || index < 0 || index >= soundIds.length) {
            return;
        }

        // The current music-stream volume is passed as both channel volumes, with priority 1, no
        // loop and normal rate.
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        soundPool.play(soundIds[index], currentVolume, currentVolume, 1, 0, 1.0f);
    }
	
	/**
	 * 绘制界面
	 * @param screenState
	 */
	private void renderScreen(int screenState) {
	        // Draws in the 480x800 logical space that onTouchEvent maps touches into. Overlay
	        // screens call back into this method for the screen beneath, then draw themselves on
	        // top.
	        switch(screenState) {
	        case SCREEN_INTRO:
	            SpriteBatch.get().fillRect(0.0f, 0.0f, 480.0f, 800.0f, 0xFFFFFFFF); //画一个长方形
	            DrawUtil.draw(backgroundImage, 0.0f, 0.0f, 0xFFFFFFFF); //背景
	            // OR-ing pulseAlpha into 0xFFFFFF00 keeps the upper three bytes at 0xFF and puts
	            // the pulsing value in the low byte.
	            if(introTimer <= 0) { 
	                DrawUtil.draw(startButtonImage, 95.0f, 640.0f, pulseAlpha|0xFFFFFF00);
	            }
	            break;
	        case SCREEN_EXIT_PROMPT: //退出确认
	            startScreen.draw();
	            // A full-screen fill of value 150, with its upper bytes zero, lies between the
	            // main screen and the prompt image.
	            SpriteBatch.get().fillRect(0.0f, 0.0f, 480.0f, 800.0f, 150);
	            DrawUtil.draw(exitPromptImage, 80.0f, 200.0f, 0xFFFFFFFF);
	            break;
	        case SCREEN_MAIN:
	            startScreen.draw();
	            break;
	        case SCREEN_DIALOG: //弹出窗口
	        	{
	        		// 先绘制弹窗下面的界面
	        		DialogScreen dialog = this.dialogScreen;
	        		// This recursive call draws the screen the dialog was opened over, so that
	        		// screen stays visible behind the overlay.
	        		dialog.engine.renderScreen(dialog.previousScreen);
	        		// States 0 and 10 scale both layers by timer. At timer 5 the fill is 150 and
	        		// the content 250, close to the 150 and 255 that state 1 holds. A hit tap sets
	        		// timer 5 and state 10.
	        		switch (dialog.state) {
	        		case 0:
	        		case 10:
	        			SpriteBatch.get().fillRect(0.0f, 0.0f, 480.0f, 800.0f, dialog.timer * 30);
	        			dialog.drawContent(dialog.timer * 50);
	        			break;
	        		case 1:
	        			SpriteBatch.get().fillRect(0.0f, 0.0f, 480.0f, 800.0f, 150);
	        			dialog.drawContent(255);
	        			break;
	        		default:
	        			break;
	        		}
	        	}
	            break;
	        case SCREEN_PLAYING: //游戏界面
	        	gameScene.draw();
	            break;
	        case SCREEN_LEVEL_SELECT:
	        	levelScreen.draw();
	            break;
	        case SCREEN_SETTINGS:
	        	levelPanel.draw();
	            break;
	        case SCREEN_NOTICE:
	        	{
	        		// 先绘制结果面板下面的界面
	        		StageScreen stage = this.stageScreen;
	        		// The underlying screen is drawn first so the result panel overlays it;
	        		// previousScreen must not be SCREEN_NOTICE or this recurses without end.
	        		stage.game.renderScreen(stage.nextState);
	        		// The same fade scheme as the dialog, driven by phase and frameTimer. A
	        		// closing tap sets frameTimer 5, giving fill 150 and content 250.
	        		switch (stage.phase) {
	        		case 0:
	        		case 10:
	        			SpriteBatch.get().fillRect(0.0f, 0.0f, 480.0f, 800.0f, stage.frameTimer * 30);
	        			stage.draw(stage.frameTimer * 50);
	        			break;
	        		case 1:
	        			SpriteBatch.get().fillRect(0.0f, 0.0f, 480.0f, 800.0f, 150);
	        			stage.draw(255);
	        			break;
	        		default:
	        			break;
	        		}
	        	}
	            break;
	        case SCREEN_ABOUT: //关于
	        	{
	        		MainMenuPanel panel = this.mainMenuPanel;
	        		// About and mission draw the start screen's background and frames at full
	        		// strength, then the panel, then frameOverlay last so it sits above the panel.
	        		panel.game.startScreen.drawBackground(255);
	        		panel.game.startScreen.drawFrames(255);
	        		switch (panel.state) {
	        		case 0:
	        		case 10:
	        			// timer*25+5 runs from 5 at timer 0 to 255 at timer 10, the value state 1
	        			// uses.
	        			panel.draw(panel.timer * 25 + 5);
	        			break;
	        		case 1:
	        			panel.draw(255);
	        			break;
	        		default:
	        			break;
	        		}
	        		DrawUtil.draw(BackgroundImage.frameOverlay, 0.0f, 0.0f, 0xFFFFFFFF);
	        	}
	            break;
	        case SCREEN_MISSION: //任务
	        	{
	        		MenuScreen mission = this.menuScreen;
	        		mission.game.startScreen.drawBackground(255);
	        		mission.game.startScreen.drawFrames(255);
	        		switch (mission.phase) {
	        		case 0:
	        		case 10:
	        			mission.draw(mission.timer * 25 + 5);
	        			break;
	        		case 1:
	        			mission.draw(255);
	        			break;
	        		default:
	        			break;
	        		}
	        		DrawUtil.draw(BackgroundImage.frameOverlay, 0.0f, 0.0f, 0xFFFFFFFF);
	        	}
	            break;
	        case SCREEN_SHIP_SELECT:
	        	settingsScreen.draw();
	            break;
	        case SCREEN_UPGRADE_SHOP: //商店帮助
	        	upgradeMenu.draw();
	            break;
	        case SCREEN_PAUSE_MENU:
	        	{
	        		PlayerState pauseMenu = this.playerStateScreen;
	        		// The game scene is drawn, but update only advances playerStateScreen in this
	        		// state, so the scene stays frozen beneath the menu.
	        		pauseMenu.engine.gameScene.draw();
	        		switch (pauseMenu.state) {
	        		case 0:
	        		case 10:
	        			// The pause menu is drawn over the live game scene; background alpha timer*18
	        			// reaches 180 at timer 10, the value state 1 holds steady.
	        			pauseMenu.engine.startScreen.drawBackground(pauseMenu.timer * 18);
	        			pauseMenu.engine.startScreen.drawFrames(pauseMenu.timer * 18);
	        			pauseMenu.drawContent(pauseMenu.timer * 25 + 5);
	        			// frameOverlay slides with timer: y is -80 at timer 0 and 0 at timer 10,
	        			// where state 1 draws it.
	        			DrawUtil.draw(BackgroundImage.frameOverlay, 0.0f, pauseMenu.timer * 8 - 80, 0xFFFFFFFF);
	        			break;
	        		case 1:
	        			pauseMenu.engine.startScreen.drawBackground(180);
	        			pauseMenu.engine.startScreen.drawFrames(180);
	        			pauseMenu.drawContent(255);
	        			DrawUtil.draw(BackgroundImage.frameOverlay, 0.0f, 0.0f, 0xFFFFFFFF);
	        			break;
	        		case 20:
	        		case 30:
	        			// States 20 and 30 run the other way for content: (10-timer)*25+5 is 255
	        			// at timer 0 and 5 at timer 10. Meanwhile the background goes from 185 to
	        			// 255.
	        			pauseMenu.engine.startScreen.drawBackground(pauseMenu.timer * 7 + 185);
	        			pauseMenu.engine.startScreen.drawFrames(pauseMenu.timer * 7 + 185);
	        			pauseMenu.drawContent((10 - pauseMenu.timer) * 25 + 5);
	        			DrawUtil.draw(BackgroundImage.frameOverlay, 0.0f, 0.0f, 0xFFFFFFFF);
	        			break;
	        		default:
	        			break;
	        		}
	        	}
	            break;
	        case SCREEN_CONTINUE: //关卡挑战
	        	challengeScreen.draw();
	            break;
	        case SCREEN_RANK: //游戏排行榜
	        	rankScreen.draw();
	            break;
	        case SCREEN_LEVEL_RESULT: //信息
	        	{
	        		BattleScreen battle = this.battleScreen;
	        		// States 0 and 10 fade the panel in, and 1 holds it, with all three stars if
	        		// showStars is set. State 20 fades it in over the game scene, 21 reveals stars
	        		// one at a time, and 22 animates the result label.
	        		switch (battle.state) {
	        		case 0:
	        		case 10:
	        			battle.engine.startScreen.drawBackground(255);
	        			battle.engine.startScreen.drawFrames(255);
	        			battle.drawContent(battle.timer * 25 + 5);
	        			break;
	        		case 1:
	        			battle.engine.startScreen.drawBackground(255);
	        			battle.engine.startScreen.drawFrames(255);
	        			battle.drawContent(255);
	        			if (battle.showStars) {
	        				for (int i = 0; i < 3; i++) {
	        					// Stars below starCount use the full texture and the rest use the
	        					// empty one.
	        					if (i < battle.starCount) {
	        						DrawUtil.drawScaled(battle.starFull, battle.starX[i], battle.starY[i], 64.0f, 64.0f, battle.starScale[i], battle.starScale[i], 0xFFFFFFFF);
	        					} else {
	        						DrawUtil.drawScaled(battle.starEmpty, battle.starX[i], battle.starY[i], 64.0f, 64.0f, battle.starScale[i], battle.starScale[i], 0xFFFFFFFF);
	        					}
	        				}
	        				DrawUtil.draw(battle.resultLabel, 161.0f, 210.0f, 0xFFFFFFFF);
	        			}
	        			break;
	        		case 20:
	        			battle.engine.gameScene.draw();
	        			battle.engine.startScreen.drawBackground(battle.timer * 25 + 5);
	        			battle.engine.startScreen.drawFrames(battle.timer * 25 + 5);
	        			battle.drawContent(battle.timer * 25 + 5);
	        			break;
	        		case 21:
	        			battle.engine.startScreen.drawBackground(255);
	        			battle.engine.startScreen.drawFrames(255);
	        			battle.drawContent(255);
	        			// Stars before starIndex have already appeared and are drawn at rest.
	        			for (int i = 0; i < battle.starIndex; i++) {
	        				if (i < battle.starCount) {
	        					DrawUtil.drawScaled(battle.starFull, battle.starX[i], battle.starY[i], 64.0f, 64.0f, battle.starScale[i], battle.starScale[i], 0xFFFFFFFF);
	        				} else {
	        					DrawUtil.drawScaled(battle.starEmpty, battle.starX[i], battle.starY[i], 64.0f, 64.0f, battle.starScale[i], battle.starScale[i], 0xFFFFFFFF);
	        				}
	        			}
	        			// 当前正在出现的星星
	        			if (battle.starIndex < battle.starCount) {
	        				DrawUtil.drawScaled(battle.starFull, battle.starX[battle.starIndex], battle.starY[battle.starIndex], 64.0f, 64.0f,
	        						battle.starScale[battle.starIndex] * (1.0f + (10 - battle.timer) / 3.0f),
	        						battle.starScale[battle.starIndex] * (1.0f + (10 - battle.timer) / 3.0f), battle.timer * 25 + 5 | 0xFFFFFF00);
	        			} else {
	        				DrawUtil.drawScaledRotated(battle.starEmpty, battle.starX[battle.starIndex], battle.starY[battle.starIndex], 64.0f, 64.0f,
	        						battle.starScale[battle.starIndex] * battle.timer / 10.0f,
	        						battle.starScale[battle.starIndex] * battle.timer / 10.0f, 100 - battle.timer * 10, battle.timer * 25 + 5 | 0xFFFFFF00);
	        			}
	        			break;
	        		case 22:
	        			battle.engine.startScreen.drawBackground(255);
	        			battle.engine.startScreen.drawFrames(255);
	        			battle.drawContent(255);
	        			for (int i = 0; i < 3; i++) {
	        				if (i < battle.starCount) {
	        					DrawUtil.drawScaled(battle.starFull, battle.starX[i], battle.starY[i], 64.0f, 64.0f, battle.starScale[i], battle.starScale[i], 0xFFFFFFFF);
	        				} else {
	        					DrawUtil.drawScaled(battle.starEmpty, battle.starX[i], battle.starY[i], 64.0f, 64.0f, battle.starScale[i], battle.starScale[i], 0xFFFFFFFF);
	        				}
	        			}
	        			// The label's scale is 3 wide and 0 tall at timer 0 and 1 by 1 at timer 5,
	        			// where alpha timer*50+5 reaches 255.
	        			DrawUtil.drawScaled(battle.resultLabel, 240.0f, 248.0f, 79.0f, 38.0f, 3.0f - battle.timer / 2.5f, battle.timer / 5.0f,
	        					battle.timer * 50 + 5 | 0xFFFFFF00);
	        			break;
	        		default:
	        			break;
	        		}
	        		DrawUtil.draw(BackgroundImage.frameOverlay, 0.0f, 0.0f, 0xFFFFFFFF);
	        	}
	            break;
	        default:
	            break;
	        }
	    }
	
	// 跳过已启用的关卡后进入结果界面
    public final void updateHint()
    {
        // With GameFlags.active false, the panel opens as scene 30 and the hint index is neither
        // changed nor saved.
        if(GameFlags.active == false) {
        	stageScreen.enter(30, screenState);
            return;
        }

        // Skips forward past hints that are switched off; the loop stops at the first hint that is
        // on, or at 3 when none remain.
        if(GameFlags.hintIndex < 3) {
            do {
                if(LevelScreen.hintOff[GameFlags.hintIndex] != true) {
                    break;
                }
            } while((++GameFlags.hintIndex) < 3);
        } 

        // Scenes 20 to 23 are the panels that the notice touch handler treats alike. Worked case:
        // index 1, with hint 1 off and hint 2 on, stops at 2, opens scene 22 and saves 3. The next
        // call skips the loop, opens 23 and wraps the index to 0.
        stageScreen.enter(GameFlags.hintIndex + 20, screenState);
        GameFlags.hintIndex++;

        // The index only reaches 4 right after scene 23, so it wraps to 0 before being saved.
        if(GameFlags.hintIndex > 3) {
            GameFlags.hintIndex = 0;
        }
        GameFlags.saveHintIndex();
    }
    
    // 触屏事件
    public final boolean onTouchEvent(MotionEvent args) {
        float xx = args.getX();
        float yy = args.getY();

        // 按480x800的逻辑分辨率换算坐标
        if((480 != MID.screenWidth) || (800 != MID.screenHeight)) {
            // On a 720x1280 screen, for example, a touch at (360, 640) becomes (240, 400),
            // matching the coordinates that renderScreen draws at.
            xx = (xx * 480.0f) / MID.screenWidth;
            yy = (yy * 800.0f) / MID.screenHeight;
        }

        // ACTION_DOWN = 0    ACTION_UP = 1    ACTION_MOVE = 2
        if(args.getAction() == 0) { //此为ACTION_DOWN动作
            switch (screenState) {
            case SCREEN_INTRO:
                // The intro ignores taps until its countdown ends and the start button is shown.
                if(introTimer <= 0) {
                    startScreen.skipIntro();
                }
                break;
            case SCREEN_EXIT_PROMPT:
                // Only the band from y 200 to 600 counts: its left half finishes the activity, and
                // its right half returns to the main screen.
                if(yy > 200.0f && yy < 600.0f) {
                    if(xx < 240.0f) {
                        MID.instance.finish();
                    } else {
                        screenState = SCREEN_MAIN;
                    }
                }
                break;
            case SCREEN_MAIN:
                startScreen.onTouch(xx, yy);
                break;
            case SCREEN_DIALOG:
            	{
            		DialogScreen dialog = this.dialogScreen;
            		// Taps count only while the dialog is fully shown, in state 1. Each dialogType
            		// has its own hit rectangle, and types 3 and 4 move to the left edge when the
            		// controls are not on the right.
            		if (dialog.state == 1) {
            			boolean hit;
            			switch (dialog.dialogType) {
            			case 0:
            				hit = xx > 60.0f && xx < 420.0f && yy > 170.0f && yy < 230.0f;
            				break;
            			case 1:
            				hit = xx > 60.0f && xx < 420.0f && yy > 405.0f && yy < 465.0f;
            				break;
            			case 2:
            				hit = yy > 600.0f && yy < 690.0f && xx > 90.0f && xx < 390.0f;
            				break;
            			case 3:
            				hit = LevelPanel.controlsOnRight && xx > 360.0f && yy > 635.0f && yy < 745.0f
            						|| !LevelPanel.controlsOnRight && xx < 120.0f && yy > 635.0f && yy < 745.0f;
            				break;
            			case 4:
            				hit = LevelPanel.controlsOnRight && xx > 360.0f && yy > 530.0f && yy < 640.0f
            						|| !LevelPanel.controlsOnRight && xx < 120.0f && yy > 530.0f && yy < 640.0f;
            				break;
            			default:
            				hit = false;
            				break;
            			}
            			// A hit stores the tap point and starts the closing fade: state 10 with
            			// timer 5, which renderScreen draws at fill 150 and content 250.
            			if (hit) {
            				dialog.touchX = xx;
            				dialog.touchY = yy;
            				dialog.timer = 5;
            				dialog.state = 10;
            			}
            		}
            	}
                break;
            case SCREEN_PLAYING:
            	gameScene.onTouchEvent(xx, yy);
                break;
            case SCREEN_LEVEL_SELECT:
            	levelScreen.onTouchEvent(xx, yy);
                break;
            case SCREEN_SETTINGS:
            	levelPanel.onTouchEvent(xx, yy);
                break;
            case SCREEN_NOTICE:
            	{
            		StageScreen stage = this.stageScreen;
            		// Taps count only in phase 1. Scenes 0, 30 and 40 to 42 close on any tap.
            		// Scene 10 closes from the top-right corner and plays event 1 for the
            		// bottom-right. Scenes 20 to 23 close from their button rectangle and play
            		// event 1 for a central area.
            		if (stage.phase == 1) {
            			boolean close = false;
            			switch (stage.sceneId) {
            			case 0:
            			case 30:
            			case 40:
            			case 41:
            			case 42:
            				close = true;
            				break;
            			case 10:
            				if (xx > 400.0f && yy < 80.0f) {
            					close = true;
            				} else if (xx > 300.0f && yy > 720.0f) {
            					playEvent(1);
            				}
            				break;
            			case 20:
            			case 21:
            			case 22:
            			case 23:
            				if (xx > 320.0f && yy > 180.0f && xx < 420.0f && yy < 260.0f) {
            					close = true;
            				} else if (xx > 140.0f && yy > 520.0f && xx < 340.0f && yy < 680.0f) {
            					playEvent(1);
            				}
            				break;
            			default:
            				break;
            			}
            			// Closing starts phase 10 with frameTimer 5 and plays event 1, which maps
            			// to sound 2.
            			if (close) {
            				stage.frameTimer = 5;
            				stage.phase = 10;
            				playEvent(1);
            			}
            		}
            	}
                break;
            case SCREEN_ABOUT:
            	mainMenuPanel.handleInput(xx, yy); 
                break;
            case SCREEN_MISSION:
            	menuScreen.handleTouch(xx, yy); 
                break;
            case SCREEN_SHIP_SELECT:
            	settingsScreen.onTouchEvent(xx, yy);
                break;
            case SCREEN_UPGRADE_SHOP:
            	upgradeMenu.onTouchEvent(xx, yy);
                break;
            case SCREEN_PAUSE_MENU:
            	playerStateScreen.handleInput(xx, yy);
                break;
            case SCREEN_CONTINUE:
            	challengeScreen.onTouchEvent(xx, yy);
                break;
            case SCREEN_RANK:
            	rankScreen.handletouch(xx, yy);
                break;
            case SCREEN_LEVEL_RESULT:
            	battleScreen.onTouch(xx, yy);
                break;
            default:
                break;
            }
            // ACTION_UP时
        } else if(args.getAction() == 1) {
            // Only the level select, ship select and playing screens take release and move events,
            // and the move handlers of the two select screens get only x.
            switch (screenState) {
            case SCREEN_LEVEL_SELECT:
            	levelScreen.onTouchUp();
            	break;
            case SCREEN_SHIP_SELECT:
            	settingsScreen.onTouchUp();
            	break;
            case SCREEN_PLAYING:
            	// Releasing the finger during play calls onTouchUp on the game scene.
            	gameScene.onTouchUp();
            	break;
            default:
            	break;
            }
            // ACTION_MOVE时
        } else if(args.getAction() == 2) {
            switch (screenState) {
            case SCREEN_LEVEL_SELECT:
            	levelScreen.onDrag(xx);
            	break;
            case SCREEN_SHIP_SELECT:
            	settingsScreen.onDrag(xx);
            	break;
            case SCREEN_PLAYING:
            	gameScene.onTouchMove(xx, yy);
            	break;
            default:
            	break;
            }
        }

        // Every touch is reported as consumed, whatever the screen or action.
        return true;
    }
    
    public final void render(){
    	renderScreen(screenState);
    }
    
    public final boolean onKeyDown(int keyCode) {
    	boolean result = false;
        // KEYCODE_BACK返回键
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            switch (screenState) {
               case SCREEN_INTRO:
               if(introTimer <= 0) {
                   startScreen.skipIntro();
               }
               break;
               case SCREEN_DIALOG:
                   break;
               case SCREEN_EXIT_PROMPT:
               // Back on the exit prompt quits, as its left half does.
               MID.instance.finish();
               break;
               case SCREEN_MAIN:
               startScreen.onTouch(100.0f, 750.0f);
               break;	
               case SCREEN_SETTINGS:
            	   levelPanel.onTouchEvent(100.0f, 750.0f);
               break;
               case SCREEN_PLAYING:
            	   //游戏界面处理
            	  gameScene.onTouchEvent(470.0f, 100.0f);
               break;
               case SCREEN_SHIP_SELECT:
            	  settingsScreen.onTouchEvent(100.0f, 750.0f);
               break;
               case SCREEN_UPGRADE_SHOP:
            	   //商店帮助界面
            	   upgradeMenu.onTouchEvent(100.0f, 750.0f);
               break;
               case SCREEN_PAUSE_MENU:
            	   playerStateScreen.handleInput(240.0f, 417.0f);
               break;
               case SCREEN_LEVEL_SELECT:
            	  levelScreen.onTouchEvent(100.0f, 750.0f);
               break;
               case SCREEN_CONTINUE:
            	   //挑战界面处理
            	  challengeScreen.onTouchEvent(400.0f, 200.0f);
               break;
               case SCREEN_LEVEL_RESULT:
            	   battleScreen.onTouch(100.0f, 750.0f);
               break;
               case SCREEN_ABOUT:
            	   //关于界面
            	  mainMenuPanel.handleInput(100.0f, 750.0f);
               break;
               case SCREEN_MISSION:
            	   //任务界面处理
            	  menuScreen.handleTouch(100.0f, 750.0f);
               break;
               case SCREEN_RANK:
            	   //排行榜界面
            	  rankScreen.handletouch(100.0f, 750.0f);
               break;
               default:
               break;
            }

        }
        // Every key other than back returns false.
        return result;
    }
    
    public final void update(){
    	// While MID.running is false nothing advances, the pulse and the shake included.
    	if(MID.running != true) {
            return;
        }

        pulseAlpha += pulseStep;

        if(pulseAlpha > 0xFF) {
            pulseAlpha = 0xFF;
            pulseStep = -Math.abs(pulseStep);
        } else if(pulseAlpha < 100) {
            pulseAlpha = 100;
            pulseStep = Math.abs(pulseStep);
        }

        fadeAlpha += fadeStep;

        if(fadeAlpha > 0xFF) {
            fadeAlpha = 0xFF;
            fadeStep = -Math.abs(fadeStep);
        } else if(fadeAlpha < 0) {
            fadeAlpha = 0;
            fadeStep = Math.abs(fadeStep);
        }

        switch (screenState) {
            case SCREEN_INTRO:
            // 数据加载
                if(introTimer <= 0) break;
                --introTimer;

                if(introTimer == 5) {
                    // Audio is created after the textures, so the music players, audioManager and
                    // soundPool exist from tick 5 on.
                    audioManager = (AudioManager)MID.instance.getSystemService(Context.AUDIO_SERVICE);
                    menuMusic = MediaPlayer.create(MID.instance, R.raw.menu_mp);
                    menuMusic.setLooping(true);
                    gameMusic = MediaPlayer.create(MID.instance, R.raw.game_mp);
                    gameMusic.setLooping(true);
                    bossMusic = MediaPlayer.create(MID.instance, R.raw.boss_mp);
                    bossMusic.setLooping(true);
                    winMusic = MediaPlayer.create(MID.instance, R.raw.mp_win);
                    winMusic.setLooping(false);
                    lostMusic = MediaPlayer.create(MID.instance, R.raw.mp_lost);
                    lostMusic.setLooping(false);
                    // The pool plays up to 8 sounds at once on the music stream. Ids land in
                    // soundIds at the indices that playEvent's mapping uses.
                    soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 100);
                    soundIds[0] = soundPool.load(MID.instance, R.raw.s_b1, 1);
                    soundIds[1] = soundPool.load(MID.instance, R.raw.s_b2, 1);
                    soundIds[2] = soundPool.load(MID.instance, R.raw.s_an, 1);
                    soundIds[3] = soundPool.load(MID.instance, R.raw.s_dj, 1);
                    soundIds[4] = soundPool.load(MID.instance, R.raw.s_jb, 1);
                    soundIds[5] = soundPool.load(MID.instance, R.raw.s_s, 1);
                    soundIds[6] = soundPool.load(MID.instance, R.raw.s_bs, 1);
                    soundIds[7] = soundPool.load(MID.instance, R.raw.s_xing, 1);
                    soundIds[8] = soundPool.load(MID.instance, R.raw.s_zd1, 2);
                    soundIds[9] = soundPool.load(MID.instance, R.raw.s_zd2, 2);
                    soundIds[10] = soundPool.load(MID.instance, R.raw.s_jg, 3);
                    soundIds[11] = soundPool.load(MID.instance, R.raw.s_huo, 3);
                    soundIds[12] = soundPool.load(MID.instance, R.raw.s_boss, 1);
                } else if(introTimer == 8) { 
                    // 图片数据
                    BackgroundImage menu = startScreen;

                    menu.baseTexture = com.engine.core.TextureLoader.load("an0jtrd.png");
                    menu.frames[0] = com.engine.core.TextureLoader.load("sxyknqh8c.png");
                    menu.frames[1] = com.engine.core.TextureLoader.load("zysfmnrcy.png");
                    menu.frames[2] = com.engine.core.TextureLoader.load("tyvtzctba.png");
                    menu.frames[3] = com.engine.core.TextureLoader.load("pkvxszeds.png");
                    menu.frames[4] = com.engine.core.TextureLoader.load("dcyxf4ple.png");
                    menu.frames[5] = com.engine.core.TextureLoader.load("pouhzeofj.png");
                    menu.frames[6] = com.engine.core.TextureLoader.load("de8o8e8sd.png");
                    menu.frames[7] = com.engine.core.TextureLoader.load("eh5jirgk2.png");
                    menu.frames[8] = com.engine.core.TextureLoader.load("3zbg62fcd.png");
                    menu.frames[9] = com.engine.core.TextureLoader.load("nak4bniuj.png");
                    menu.frames[10] = com.engine.core.TextureLoader.load("yqqdhfg6d.png");
                    menu.frames[11] = com.engine.core.TextureLoader.load("i2xlwne6x.png");
                    menu.frames[12] = com.engine.core.TextureLoader.load("wdondkqrl.png");
                    menu.frames[13] = com.engine.core.TextureLoader.load("iosxdiasv.png");
                    // 各种加载
                    gameScene.loadFlyerTextures();
                    levelScreen.load();
                    settingsScreen.load();
                    upgradeMenu.load();
                    playerStateScreen.load();
                    levelPanel.load();
                    challengeScreen.load();
                    rankScreen.load();

                    BattleScreen info = this.battleScreen;
                    info.panelImage = com.engine.core.TextureLoader.load("indo/lymyp.png");
                    info.titleImage = com.engine.core.TextureLoader.load("ukfy.png");
                    info.resultLabel = com.engine.core.TextureLoader.load("indo/dgiaud.png");
                    info.buttonImage = com.engine.core.TextureLoader.load("indo/q5poxy.png");
                    info.buttonDownImage = com.engine.core.TextureLoader.load("indo/rzpofr.png");
                    info.starFull = com.engine.core.TextureLoader.load("indo/iozzjgl4.png");
                    info.starEmpty = com.engine.core.TextureLoader.load("indo/frslycxe.png");
                    info.labels[0] = com.engine.core.TextureLoader.load("indo/ynuqgtp.png");
                    info.labels[1] = com.engine.core.TextureLoader.load("indo/2qyrln3.png");
                    info.labels[2] = com.engine.core.TextureLoader.load("indo/qrpg.png");
                    info.labels[3] = com.engine.core.TextureLoader.load("indo/vufp.png");
                    info.labels[4] = com.engine.core.TextureLoader.load("indo/mrvw.png");
                    info.labels[5] = com.engine.core.TextureLoader.load("indo/bhiw.png");

                    MenuScreen mission = this.menuScreen;
                    mission.titleIcon = com.engine.core.TextureLoader.load("indo/zimzw.png");
                    mission.logoIcon = com.engine.core.TextureLoader.load("indo/uigvmn3h.png");
                    mission.digitFont = com.engine.core.TextureLoader.load("mzly.png");
                    mission.extraIcon = com.engine.core.TextureLoader.load("indo/cytgug.png");
                    mission.backgroundIcon = com.engine.core.TextureLoader.load("indo/ibjzytxxn.png");
                    mission.bannerIcon = com.engine.core.TextureLoader.load("indo/t6iatpjii.png");
                    mission.iconList[0] = com.engine.core.TextureLoader.load("indo/ynuqgtp.png");
                    mission.iconList[1] = com.engine.core.TextureLoader.load("indo/gnxv.png");
                    mission.iconList[2] = com.engine.core.TextureLoader.load("indo/2qyrln3.png");
                    mission.iconList[3] = com.engine.core.TextureLoader.load("indo/oafi.png");
                    mission.menuIcons[0] = com.engine.core.TextureLoader.load("indo/qfesvupy.png");
                    mission.menuIcons[1] = com.engine.core.TextureLoader.load("indo/wuu4bo85.png");
                    mission.menuIcons[2] = com.engine.core.TextureLoader.load("indo/udlrnam1.png");
                    mission.optionIcon = com.engine.core.TextureLoader.load("indo/9hegopdo.png");
                    mission.highlightIcon = com.engine.core.TextureLoader.load("indo/tt4kghdj.png");

                    MainMenuPanel control = this.mainMenuPanel;
                    control.headerSprite = com.engine.core.TextureLoader.load("indo/zimzw.png");
                    control.titleSprite = com.engine.core.TextureLoader.load("indo/uigvmn3h.png");
                    control.logoSprite = com.engine.core.TextureLoader.load("ib6ps.png");
                    control.buttons[0] = com.engine.core.TextureLoader.load("indo/ynuqgtp.png");
                    control.buttons[1] = com.engine.core.TextureLoader.load("indo/gnxv.png");
                    control.buttons[2] = com.engine.core.TextureLoader.load("indo/2qyrln3.png");
                    control.buttons[3] = com.engine.core.TextureLoader.load("indo/oafi.png");
                    control.bannerSprite = com.engine.core.TextureLoader.load("zpowx.png");
                    control.glowSprite = com.engine.core.TextureLoader.load("uza3c.png");

                    dialogScreen.panelImage = com.engine.core.TextureLoader.load("indo/xa9ru.png");

                    buttonImages[0] = com.engine.core.TextureLoader.load("indo/djf.png");
                    buttonImages[1] = com.engine.core.TextureLoader.load("indo/arj.png");

                } else if(introTimer == 3) {
                    // Saved flags load after textures and audio and before the menu music starts.
                    GameFlags.init();
                } else if(introTimer == 2) {
                    if(soundEnabled) {
                        menuMusic.start();
                    }
                    musicStage = 1;
                } else if(introTimer == 1) {
                }
                break;

            case SCREEN_DIALOG:
            	//对话
                dialogScreen.update();
                break;
            case SCREEN_MAIN:
                startScreen.update();
                break;
            case SCREEN_PLAYING:
            	//游戏中
            if(!gameScene.paused) { 
                gameScene.update();
            }
                break;
            case SCREEN_SETTINGS:
            	levelPanel.update();
                break;
            case SCREEN_LEVEL_SELECT:
            	levelScreen.update();
                break;
            case SCREEN_SHIP_SELECT:
            	settingsScreen.update();
                break;
            case SCREEN_UPGRADE_SHOP:
            	//商店帮助
            	upgradeMenu.update();
                break;
            case SCREEN_PAUSE_MENU:
            	playerStateScreen.update();
                break;
            case SCREEN_NOTICE:
            	stageScreen.update();
                break;
            case SCREEN_ABOUT:
            	//关于
            	mainMenuPanel.update();
                break;
            case SCREEN_MISSION:
            	//任务
            	menuScreen.update();
                break;
            case SCREEN_CONTINUE:
            	//关卡挑战
            	challengeScreen.update();
                break;
            case SCREEN_RANK:
            	//排行榜
            	rankScreen.update();
                break;
            case SCREEN_LEVEL_RESULT:
            	//游戏信息
            	battleScreen.update();
                break;
            default:
                break;
            }

        // While shaking, shakeX follows +5, +5, -5, -5 and then repeats.
        if(shaking) {
            switch (shakeStep) {
            case 0:
            	SpriteBatch.shakeX = 5.0f;
                break;
            case 1:
            	SpriteBatch.shakeX = 5.0f;
                break;
            case 2:
            	SpriteBatch.shakeX = -5.0f;
                break;
            case 3:
            	SpriteBatch.shakeX = -5.0f;
                break;
            }

            shakeStep++;

            if(shakeStep > 3) {
                shakeStep = 0;
            }

        } else if(shakeTimer > 0) {
            shakeTimer--;
            switch (shakeTimer%2) {
            case 0:
            	SpriteBatch.shakeX = -2.0f;
                break;
            case 1:
            	SpriteBatch.shakeX = 2.0f;
                break;
            }
        } else {
        	SpriteBatch.shakeX = 0.0f;
        }
        return;
    }
    
}
